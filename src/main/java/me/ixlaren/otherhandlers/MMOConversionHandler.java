package me.ixlaren.otherhandlers;

import java.io.IOException;

public class MMOConversionHandler {

	public static void convertLevels(int mmoCap) throws IOException {
	}
}
