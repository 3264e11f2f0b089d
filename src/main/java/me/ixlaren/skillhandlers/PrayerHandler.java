/*
 * Declares an empty class with no fields, methods or listeners.
 */
package me.ixlaren.skillhandlers;

public class PrayerHandler {
}
