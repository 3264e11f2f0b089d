package me.ixlaren.skillhandlers;

import java.text.DecimalFormat;
import java.util.HashMap;

import me.ixlaren.main.RPGSkills;
import me.ixlaren.main.RPGSkills.ConfigType;
import me.ixlaren.otherhandlers.ExperienceSystemHandler;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class AttackHandler implements Listener
{
    public RPGSkills plugin;
    private final String ThisSkill = "attack";

    HashMap<Integer, Double> BaseExpPerLevel = new HashMap<Integer, Double>();

    public AttackHandler(RPGSkills plugin)
    {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    /**
     * HIGHEST priority runs this after every lower-priority listener, so their cancellations and
     * damage changes are already applied. Only MONITOR listeners see the event later.
     */
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent e)
    {
        Player damager = null;

        // The name returned here is the key for every per-world map read below.
        String worldName = ExperienceSystemHandler.checkActiveWorld(e.getDamager().getWorld().getName());

        // This branch runs only when attack is enabled for this world, the world is active, and no
        // earlier listener has cancelled the hit.
        if(RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill)  && RPGSkills.ActiveWorldNames.contains(worldName) && !e.isCancelled())
        {
            if ((e.getDamager() instanceof Player) && ((((Player)e.getDamager()).hasPermission("rpgskills.skills." + ThisSkill)) || (!RPGSkills.usePerms))
                    && ((Player) e.getDamager()).getGameMode() != GameMode.CREATIVE)
            {
                damager = (Player) e.getDamager();



                double currentExp = ExperienceSystemHandler.getPlayerExperience(worldName, damager.getUniqueId(), ThisSkill);
                int currentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, damager.getUniqueId(), ThisSkill);
                // The held material is read once here and used as the key into TOOLLEVELS.
                Material ItemInHand = damager.getItemInHand().getType();




                //Attacking with a sword, check and see if their level is high enough.
                if (isSword(damager.getItemInHand().getType()) && !e.isCancelled())
                {
                    // A sword needs a TOOLLEVELS entry at or below the attacker's level. A sword
                    // with no entry matches neither this branch nor the cancel branch, so the hit
                    // is left unchanged.
                    if((RPGSkills.configData.get(worldName).get(ConfigType.TOOLLEVELS).get(ItemInHand) != null)
                    && (Integer) RPGSkills.configData.get(worldName).get(ConfigType.TOOLLEVELS).get(ItemInHand) <= currentLevel)
                    {
                        if((e.getEntity() instanceof Damageable))
                        {
                            double damage = e.getDamage();  // get event damage
                            if (((e.getEntity() instanceof Player)) && !e.isCancelled())
                            {
                                Player player = (Player) e.getEntity();
                                if (player.isBlocking()) // attacked player is blocking
                                {
                                    // Blocked hits that go through the defense formula grant no
                                    // attack experience. Only the branches below award it.
                                    if(RPGSkills.isSkillEnabled.get(worldName).get("defense") && RPGSkills.ActiveWorldNames.contains(worldName) && ((player.hasPermission("rpgskills.skills.defense")) || (!RPGSkills.usePerms))  && player.getGameMode() != GameMode.CREATIVE) // Defense enabled with the player having the permission defense
                                    {
                                        // Removes the fixed amount listed for this sword and keeps
                                        // any remainder. For example, an iron sword event of 9
                                        // leaves 2, and that 2 is added on top of the configured
                                        // damage.
                                        damage -= getDamageToSubtract(damager.getItemInHand().getType());  // get damage to take away from event damage based on sword

                                        //Calculate damage based on defense and attack levels here.

                                        double negate = DefenseHandler.getEventDamage(player);  //returns damage that should be subtracted
                                        // Every sword that reaches this line needs an
                                        // ATTACKDAMAGEMAP entry stored as a Double.
                                        double DamageOfSwordBasedOnConfig = (Double) RPGSkills.configData.get(worldName).get(ConfigType.ATTACKDAMAGEMAP).get(damager.getItemInHand().getType()); // base damage of sword before adding per level damage
                                        // The per-level modifier is stored under key 0 of
                                        // ATTACKGLOBALMODIFIER.
                                        double DamageBasedOnLevel = DamageOfSwordBasedOnConfig + (currentLevel * (Double)RPGSkills.configData.get(worldName).get(ConfigType.ATTACKGLOBALMODIFIER).get(0)); //PREtotal damage without taking into account defense
                                        // Example: configured damage 6, level 10, modifier 0.2
                                        // gives 8. With a remainder of 2, (8 + 2) * 1.5 = 15, and
                                        // 15 minus a defense negate of 4 gives 11.
                                        double totalDamage = (DamageBasedOnLevel + damage) * 1.5 - negate; //total damage after the calculation is completed

                                        // The defense negate can exceed the scaled damage, so the
                                        // result is clamped at zero.
                                        if (totalDamage < 0)
                                        {
                                            e.setDamage(0.0); // if damage is less than 0 set it to 0. (no negative damage)
                                        }
                                        else
                                        {
                                            e.setDamage(totalDamage);
                                        }
                                    }

                                    else if (!RPGSkills.isSkillEnabled.get(worldName).get("defense") && RPGSkills.ActiveWorldNames.contains(worldName) && ((player.hasPermission("rpgskills.skills.defense")) || (!RPGSkills.usePerms)) && player.getGameMode() != GameMode.CREATIVE)  // Defense not enabled but player has the permission defense
                                    {
                                        damage -= getDamageToSubtract(damager.getItemInHand().getType());  // get damage to take away from event damage based on sword

                                        // "##" rounds the remainder to a whole number using
                                        // half-even rounding, so 2.5 becomes 2 and 3.5 becomes 4.
                                        // A negative remainder such as -1 parses fine and lowers
                                        // the experience gained.
                                        int roundedDamage = Integer.parseInt(new DecimalFormat("##").format(damage));

                                        //Calculate damage based on attack level here.

                                        double DamageOfSwordBasedOnConfig = (Double) RPGSkills.configData.get(worldName).get(ConfigType.ATTACKDAMAGEMAP).get(damager.getItemInHand().getType()); // base damage of sword before adding per level damage
                                        double DamageBasedOnLevel = DamageOfSwordBasedOnConfig + (currentLevel * (Double)RPGSkills.configData.get(worldName).get(ConfigType.ATTACKGLOBALMODIFIER).get(0)); //PREtotal damage without taking into account defense
                                        e.setDamage(DamageBasedOnLevel + damage);

                                        // Experience is the configured "Player" amount plus the
                                        // rounded remainder. For example, 5 + 2 = 7.
                                        int ExpGainedFromAttacking = ((Integer)RPGSkills.configData.get(worldName).get(ConfigType.ATTACKEXPPERENTITY).get("Player")+ roundedDamage);
                                        RPGSkills.worldExp.get(worldName).get(damager.getUniqueId()).put(ThisSkill, currentExp + ExpGainedFromAttacking);
                                        // The level passed in is the one from before this gain, so
                                        // the check compares the old level against the new total.
                                        ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, damager.getUniqueId(), currentLevel, ThisSkill);
                                    }



                                }
                                else if (!player.isBlocking())
                                {
                                    damage -= getDamageToSubtract(damager.getItemInHand().getType());  // get damage to take away from event damage based on sword
                                    int roundedDamage = Integer.parseInt(new DecimalFormat("##").format(damage));

                                    //Calculate damage based on attack level here.



                                    double DamageOfSwordBasedOnConfig = (Double) RPGSkills.configData.get(worldName).get(ConfigType.ATTACKDAMAGEMAP).get(damager.getItemInHand().getType()); // base damage of sword before adding per level damage
                                    double DamageBasedOnLevel = DamageOfSwordBasedOnConfig + (currentLevel * (Double)RPGSkills.configData.get(worldName).get(ConfigType.ATTACKGLOBALMODIFIER).get(0)); //PREtotal damage without taking into account defense
                                    e.setDamage(DamageBasedOnLevel + damage);

                                    int ExpGainedFromAttacking = ((Integer)RPGSkills.configData.get(worldName).get(ConfigType.ATTACKEXPPERENTITY).get("Player") + roundedDamage);
                                    RPGSkills.worldExp.get(worldName).get(damager.getUniqueId()).put(ThisSkill, currentExp + ExpGainedFromAttacking);
                                    ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, damager.getUniqueId(), currentLevel, ThisSkill);
                                }



                            }
                            else if (e.getEntity().getType() != EntityType.PLAYER)
                            {
                                damage -= getDamageToSubtract(damager.getItemInHand().getType());  // get damage to take away from event damage based on sword
                                int roundedDamage = Integer.parseInt(new DecimalFormat("##").format(damage));
                                int ExpGainedFromAttacking = ((Integer)RPGSkills.configData.get(worldName).get(ConfigType.ATTACKEXPPERENTITY).get("Mob"))+ roundedDamage;

                                double DamageOfSwordBasedOnConfig = (Double) RPGSkills.configData.get(worldName).get(ConfigType.ATTACKDAMAGEMAP).get(damager.getItemInHand().getType()); // base damage of sword before adding per level damage
                                double DamageBasedOnLevel = DamageOfSwordBasedOnConfig + (currentLevel * (Double)RPGSkills.configData.get(worldName).get(ConfigType.ATTACKGLOBALMODIFIER).get(0)); //PREtotal damage without taking into account defense
                                e.setDamage(DamageBasedOnLevel + damage);

                                RPGSkills.worldExp.get(worldName).get(damager.getUniqueId()).put(ThisSkill, currentExp + ExpGainedFromAttacking);
                                ExperienceSystemHandler.CheckIfPlayerLeveled(worldName, damager.getUniqueId(), currentLevel, ThisSkill);
                            }



                        }
                    }
                    else if(!e.isCancelled() && isSword(damager.getItemInHand().getType()) && RPGSkills.configData.get(worldName).get(ConfigType.TOOLLEVELS).get(ItemInHand) != null && (e.getEntity() instanceof Damageable))
                    {
                        e.setCancelled(true);
                        damager.sendMessage(ChatColor.RED + "You need to be level " + RPGSkills.configData.get(worldName).get(ConfigType.TOOLLEVELS).get(ItemInHand) + " to attack with this sword.");
                    }
                }
                else if(!e.isCancelled() && isNotTool(damager.getItemInHand().getType()) && damager.getItemInHand().getTypeId() != RPGSkills.MagicWandID && (e.getEntity() instanceof Creature || e.getEntity() instanceof Player) && !e.getEntity().isDead())
                {
                    int unarmedCurrentLevel = ExperienceSystemHandler.convertPlayerExpToLevel(worldName, damager.getUniqueId(), "unarmed");
                    if (e.getEntity() instanceof Player)
                    {
                        Player attacked = (Player) e.getEntity();
                        if (attacked.isBlocking())
                        {
                            double negate = DefenseHandler.getEventDamage(attacked);  //returns damage that should be subtracted
                            double DamageBasedOnLevel = 0;
                            double NewDamage = 0;

                            // The returned factor scales the attacker's unarmed level.
                            double factoredDamage = UnarmedHandler.onPlayerPunch(damager, e.getEntity());
                            // Example: event damage 1, base 2, level 5, factor 0.4 gives 0 + 2 + 5
                            // * 0.4 = 4.
                            DamageBasedOnLevel = ((e.getDamage() - 1) + ((Double) RPGSkills.configData.get(worldName).get(ConfigType.UNARMEDBASEDAMAGE).get(0) + (unarmedCurrentLevel * factoredDamage)));


                            // A blocking target receives 1.5 times the punch damage minus its
                            // defense negate. This is clamped at zero below.
                            NewDamage = (DamageBasedOnLevel * 1.5) - negate;


                            if (NewDamage < 0) {
                                e.setDamage(0.0);
                            } else {
                                e.setDamage(NewDamage);
                            }

                        }
                        else if (!attacked.isBlocking())
                        {
                            double DamageBasedOnLevel = 0;

                            double factoredDamage = UnarmedHandler.onPlayerPunch( damager, e.getEntity() );
                            DamageBasedOnLevel = ( ( e.getDamage()-1 ) + ( (Double)RPGSkills.configData.get(worldName).get(ConfigType.UNARMEDBASEDAMAGE).get(0) + ( unarmedCurrentLevel * factoredDamage ) ) );
                            e.setDamage(DamageBasedOnLevel);
                        }
                    }
                    else
                    {
                        double DamageBasedOnLevel = 0;

                        double factoredDamage = UnarmedHandler.onPlayerPunch( damager, e.getEntity() );
                        DamageBasedOnLevel = ( ( e.getDamage()-1 ) + ( (Double)RPGSkills.configData.get(worldName).get(ConfigType.UNARMEDBASEDAMAGE).get(0) + ( unarmedCurrentLevel * factoredDamage ) ) );
                        e.setDamage(DamageBasedOnLevel);
                    }
                }
            }

            else if (e.getEntity() instanceof Player)
            {
                Player attackedPlayer = (Player)e.getEntity();
                double damage = e.getDamage();


                if (attackedPlayer.isBlocking())
                {
                    if(RPGSkills.isSkillEnabled.get(worldName).get("defense") && RPGSkills.ActiveWorldNames.contains(worldName) && ((attackedPlayer.hasPermission("rpgskills.skills.defense")) || (!RPGSkills.usePerms))  && attackedPlayer.getGameMode() != GameMode.CREATIVE) //Defense enabled with the player having the permission defense
                    {
                        //Calculate damage based on defense level here.
                        double negate = DefenseHandler.getEventDamage(attackedPlayer);  //returns damage that should be subtracted
                        // Example: 6 * 1.5 = 9, and 9 minus a negate of 4 gives 5.
                        double totalDamage = damage * 1.5 - negate; //total damage after the calculation is completed

                        if (totalDamage < 0)
                        {
                            e.setDamage(0.0); // if damage is less than 0 set it to 0. (no negative damage)
                        } else
                        {
                            e.setDamage(totalDamage);
                        }

                    }
                    else if (!RPGSkills.isSkillEnabled.get(worldName).get("defense") && RPGSkills.ActiveWorldNames.contains(worldName) && ((attackedPlayer.hasPermission("rpgskills.skills.defense")) || (!RPGSkills.usePerms)) && attackedPlayer.getGameMode() != GameMode.CREATIVE)   //Defense not enabled but player has the permission defense
                    {
                        // Defense is disabled, so the damage is set to its current value
                        // unchanged.
                        e.setDamage(damage);
                    }
                }


            }
        }


        else if( !RPGSkills.isSkillEnabled.get(worldName).get(ThisSkill)  && RPGSkills.ActiveWorldNames.contains(worldName) && (e.getEntity() instanceof Player) && !e.isCancelled())  //handle blocking in worlds with attack disabled
        {
            Player attackedPlayer = (Player)e.getEntity();
            double damage = e.getDamage();

            if(((attackedPlayer.isBlocking())))
            {
                if ((RPGSkills.isSkillEnabled.get(worldName).get("defense") && RPGSkills.ActiveWorldNames.contains(worldName) && ((attackedPlayer.hasPermission("rpgskills.skills.defense")) || (!RPGSkills.usePerms)) && attackedPlayer.getGameMode() != GameMode.CREATIVE)) //Defense enabled with the player having the permission defense
                {
                    //Calculate damage based on defense level here.
                    double negate = DefenseHandler.getEventDamage(attackedPlayer);  //returns damage that should be subtracted
                    // This uses the same formula as the attack-enabled path. 6 damage with a
                    // negate of 4 gives 5, clamped at zero.
                    double totalDamage = damage * 1.5 - negate; //total damage after the calculation is completed

                    if (totalDamage < 0)
                    {
                        e.setDamage(0.0); // if damage is less than 0 set it to 0. (no negative damage)
                    } else
                    {
                        e.setDamage(totalDamage);
                    }

                }
                else if (!RPGSkills.isSkillEnabled.get(worldName).get("defense") && RPGSkills.ActiveWorldNames.contains(worldName) && ((attackedPlayer.hasPermission("rpgskills.skills.defense")) || (!RPGSkills.usePerms)) && attackedPlayer.getGameMode() != GameMode.CREATIVE)   //Defense not enabled but player has the permission defense
                {
                    e.setDamage(damage);
                }
            }
        }
    }




    /**
     * Only the five sword materials return true. Every other material, including air, returns
     * false.
     */
    private boolean isSword(Material m)  //checks to see if the item in hand to attack is a sword
    {
        switch(m)
        {
            case IRON_SWORD:
                return true;
            case WOOD_SWORD:
                return true;
            case STONE_SWORD:
                return true;
            case DIAMOND_SWORD:
                return true;
            case GOLD_SWORD:
                return true;
            default:
                return false;
        }
    }

    /**
     * This returns false for the sword, spade, pickaxe, axe and hoe of each of the five tiers.
     * Every other material counts as unarmed.
     */
    private boolean isNotTool(Material m)  //checks to see if the item in hand to attack is not a tool
    {
        switch(m)
        {
            case IRON_SPADE: return false;
            case IRON_PICKAXE: return false;
            case IRON_AXE: return false;
            case IRON_SWORD: return false;
            case WOOD_SWORD: return false;
            case WOOD_SPADE: return false;
            case WOOD_PICKAXE: return false;
            case WOOD_AXE: return false;
            case STONE_SWORD: return false;
            case STONE_SPADE: return false;
            case STONE_PICKAXE: return false;
            case STONE_AXE: return false;
            case DIAMOND_SWORD: return false;
            case DIAMOND_SPADE: return false;
            case DIAMOND_PICKAXE: return false;
            case DIAMOND_AXE: return false;
            case GOLD_SWORD: return false;
            case GOLD_SPADE: return false;
            case GOLD_PICKAXE: return false;
            case GOLD_AXE: return false;
            case WOOD_HOE: return false;
            case STONE_HOE: return false;
            case IRON_HOE: return false;
            case DIAMOND_HOE: return false;
            case GOLD_HOE: return false;
            default: return true;
        }
    }


    /**
     * Non-swords return 0, so the subtraction has no effect for any other item.
     */
    private static double getDamageToSubtract(Material iteminhand) //This subtracts damage based on the item in hand (sword)
    {
        switch(iteminhand)
        {
            case IRON_SWORD:
                return 7;
            case WOOD_SWORD:
                return 5;
            case STONE_SWORD:
                return 6;
            case DIAMOND_SWORD:
                return 8;
            case GOLD_SWORD:
                return 5;
            default:
                return 0;
        }
    }

}
