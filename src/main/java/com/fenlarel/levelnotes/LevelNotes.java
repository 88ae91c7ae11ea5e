/*
 * Stores a player's experience levels inside paper items called level notes, which come in four
 * sizes whose capacity is read from the SNoteLevel, MNoteLevel, LNoteLevel and XLNoteLevel config
 * keys. onEnable builds a blank note of each size and registers a shapeless recipe for it.
 * onCommand handles the plugin's commands: handing out blank notes, moving levels from the player
 * into the note held in the main hand, moving them back out, and reporting on or switching off the
 * plugin. A note's size is recognised only by a colored tag in its display name, and the levels it
 * holds live in the level of a hidden DURABILITY enchantment; the "Levels: N" lore line is rebuilt
 * from that number and is never read back. Each size repeats the same steps with its own tag and
 * config key, so a change to one size usually has to be made in four places per command.
 */
package com.fenlarel.levelnotes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin's main class and the listener it registers with itself. It has no
 * fields, so every value it works with comes from the config file, the item in the player's main
 * hand, or the player's level and experience at the moment a command runs.
 */
public class LevelNotes extends JavaPlugin implements Listener {

	/**
	 * Writes the in-memory config back to disk when the plugin is shut down, including when the
	 * lndisable command switches it off through the plugin manager.
	 */
	public void onDisable() {				
			
		saveConfig();
	}

	/**
	 * Sets up the config before anything else, because every note built below reads its capacity
	 * from it while its lore is assembled; the four blank notes then become the results of four
	 * shapeless recipes.
	 */
	public void onEnable() {
		
		//CREATE CONFIG
	    getConfig().options().copyDefaults(true); // sets default config options if none exist
	    // Writing the merged config back puts any default keys that were missing into the file on
	    // disk. A size whose key is absent from both the file and the defaults reads as 0 through
	    // getInt, so its notes show 0 Max and the bag command rejects every amount for that size.
	    saveConfig();
		
		// Register an event listener on this plugin
		this.getServer().getPluginManager().registerEvents(this, this);
		
		//ITEMSTACK BEGIN
		ItemStack snote = new ItemStack(Material.PAPER);
		// Each size gets its own ItemStack and ItemMeta. The meta is edited on its own and only
		// reaches the item when setItemMeta is called with it further down.
		ItemMeta snoteMeta = snote.getItemMeta();
		ItemStack mnote = new ItemStack(Material.PAPER);
		ItemMeta mnoteMeta = mnote.getItemMeta();
		ItemStack lnote = new ItemStack(Material.PAPER);
		ItemMeta lnoteMeta = lnote.getItemMeta();
		ItemStack xlnote = new ItemStack(Material.PAPER);
		ItemMeta xlnoteMeta = xlnote.getItemMeta();
		//ITEMSTACK END
		
        //S NOTE BEGIN
		snoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)");
		// Lore layout shared by every note: a purple rule, the Levels line with stored and maximum
		// counts, a second rule, then two gray warning lines. The maximum is read now, so a later
		// edit to SNoteLevel changes the crafted item's lore only after the plugin is enabled
		// again. The crafted note carries no DURABILITY enchantment, which the bag command treats
		// as an empty note.
		snoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("SNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
		// The name and lore were set on the detached meta, so without this call the crafted item
		// would be plain paper.
		snote.setItemMeta(snoteMeta);
		//S NOTE END
		
		//M NOTE BEGIN
		mnoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)");
		// Same layout as the S lore except that the maximum comes from MNoteLevel; the bag and
		// unbag commands rebuild this five-line layout whenever they replace an M note.
		mnoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("MNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
		mnote.setItemMeta(mnoteMeta);
		//M NOTE END
		
		//L NOTE BEGIN
		lnoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)");
		// Reads LNoteLevel for the maximum shown, in the same five-line layout.
		lnoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("LNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
		lnote.setItemMeta(lnoteMeta);
		//L NOTE END
		
		//XL NOTE BEGIN
		xlnoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)");
		// Reads XLNoteLevel for the maximum shown; the gray (XL) suffix in the display name is
		// what every command later matches to recognise this size.
		xlnoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("XLNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
		xlnote.setItemMeta(xlnoteMeta);
		//XL NOTE END
		
		//S NOTE RECIPE BEGIN
		ShapelessRecipe srecipe = new ShapelessRecipe(snote);
		// Each addIngredient(1, material) call appends one more ingredient, so the S recipe asks
		// for one nether star and one paper placed anywhere in the grid.
		srecipe.addIngredient(1, Material.NETHER_STAR);
		srecipe.addIngredient(1, Material.PAPER);
		// Registering the recipe makes it craftable across the server; its result is the same
		// blank note that the snote command hands out.
		Bukkit.getServer().addRecipe(srecipe);
		//S NOTE RECIPE END
		
		//M NOTE RECIPE BEGIN
		ShapelessRecipe mrecipe = new ShapelessRecipe(mnote);
		// Two separate star calls make the M recipe need two nether stars plus one paper, one star
		// more than S.
		mrecipe.addIngredient(1, Material.NETHER_STAR);
		mrecipe.addIngredient(1, Material.NETHER_STAR);
		mrecipe.addIngredient(1, Material.PAPER);
		// Stars scale with size: S takes one, M two, L three and XL four, each with a single
		// paper.
		Bukkit.getServer().addRecipe(mrecipe);
		//M NOTE RECIPE END
		
		//L NOTE RECIPE BEGIN
		ShapelessRecipe lrecipe = new ShapelessRecipe(lnote);
		// Three star calls plus one paper for the L note; four ingredients still fit the
		// two-by-two player crafting grid.
		lrecipe.addIngredient(1, Material.NETHER_STAR);
		lrecipe.addIngredient(1, Material.NETHER_STAR);
		lrecipe.addIngredient(1, Material.NETHER_STAR);
		lrecipe.addIngredient(1, Material.PAPER);
		Bukkit.getServer().addRecipe(lrecipe);
		//L NOTE RECIPE END
		
		//XL NOTE RECIPE BEGIN
		ShapelessRecipe xlrecipe = new ShapelessRecipe(xlnote);
		// Four star calls plus paper: with five ingredients this recipe needs a crafting table,
		// since the player grid has only four slots.
		xlrecipe.addIngredient(1, Material.NETHER_STAR);
		xlrecipe.addIngredient(1, Material.NETHER_STAR);
		xlrecipe.addIngredient(1, Material.NETHER_STAR);
		xlrecipe.addIngredient(1, Material.NETHER_STAR);
		xlrecipe.addIngredient(1, Material.PAPER);
		Bukkit.getServer().addRecipe(xlrecipe);
		//XL NOTE RECIPE END
	}
	
	/**
	 * Chooses a branch from commandLabel, the exact label the sender typed, so the alias used
	 * decides which block runs. The branches are independent if statements, and any path that does
	 * not return early ends at the final return true. Returning false makes Bukkit show the
	 * command's usage text as well, on top of the branch's own chat message.
	 */
	public boolean onCommand(CommandSender commandSender, Command command, String commandLabel, String[] args) {
		
		// Answers before the console check, so the console can use it too; the reply is fixed text
		// and inspects no state.
		if(commandLabel.equalsIgnoreCase("lnstatus")) {	
		  commandSender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " LevelNote is currently: " + ChatColor.GREEN + "ENABLED!");
		  return true;
		
		}
		
		// Only the four give commands are filtered here; the bag, unbag and disable branches each
		// make their own player check later.
		if(!(commandSender instanceof Player) && (commandLabel.equalsIgnoreCase("snote") || commandLabel.equalsIgnoreCase("mnote") || commandLabel.equalsIgnoreCase("lnote") || commandLabel.equalsIgnoreCase("xlnote"))) {
			commandSender.sendMessage(ChatColor.RED + "ERROR: Console is forbidden to execute this command! If you believe this is an error please contact an administrator!");
			// Returning false also makes Bukkit print the command's usage text to the console
			// after this error line.
			return false;
		}
		// Builds the note from scratch on every call instead of reusing the recipe item, so the
		// maximum in its lore reflects the config at the time of the command. No return follows,
		// so control passes the other label checks, none of which match, and reaches the final
		// return true.
		if(commandLabel.equalsIgnoreCase("xlnote")) {	
			  //NOTE XL
		        Player player = (Player) commandSender;
		        ItemStack Note = new ItemStack(Material.PAPER);
		          //META
		          ItemMeta NoteMeta = Note.getItemMeta();
		          //META DATA
		          NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)");
		          // Same blank XL layout as the crafted note: Levels 0, no enchantment, and the
		          // do-not-stack warning.
		          NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("XLNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
		        Note.setItemMeta(NoteMeta);	
		        //NOTE END	
					
		           //NEW INVENTORY
		        PlayerInventory pi = player.getInventory();
		        pi.addItem(Note);
		}
		// snote repeats the xlnote steps; only the display name suffix and the config key read for
		// the lore differ.
		if(commandLabel.equalsIgnoreCase("snote")) {	
			  //NOTE S
		        Player player = (Player) commandSender;
		        ItemStack Note = new ItemStack(Material.PAPER);
		          //META
		          ItemMeta NoteMeta = Note.getItemMeta();
		          //META DATA
		          NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)");
		          NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("SNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
		        Note.setItemMeta(NoteMeta);	
		        //NOTE END	
					
		           //NEW INVENTORY
		        PlayerInventory pi = player.getInventory();
		        pi.addItem(Note);
		}
		
		// mnote follows the same steps with the (M) suffix and MNoteLevel.
		if(commandLabel.equalsIgnoreCase("mnote")) {	
			  //NOTE M
		        Player player = (Player) commandSender;
		        ItemStack Note = new ItemStack(Material.PAPER);
		          //META
		          ItemMeta NoteMeta = Note.getItemMeta();
		          //META DATA
		          NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)");
		          NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("MNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
		        Note.setItemMeta(NoteMeta);	
		        //NOTE END	
					
		           //NEW INVENTORY
		        PlayerInventory pi = player.getInventory();
		        pi.addItem(Note);
		}
		// lnote follows the same steps with the (L) suffix and LNoteLevel; like the other give
		// commands it takes no levels from the sender, since a blank note stores nothing.
		if(commandLabel.equalsIgnoreCase("lnote")) {	
			  //NOTE L
		        Player player = (Player) commandSender;
		        ItemStack Note = new ItemStack(Material.PAPER);
		          //META
		          ItemMeta NoteMeta = Note.getItemMeta();
		          //META DATA
		          NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)");
		          NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("LNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
		        Note.setItemMeta(NoteMeta);	
		        //NOTE END	
					
		           //NEW INVENTORY
		        PlayerInventory pi = player.getInventory();
		        pi.addItem(Note);
		}
		
		// The level of the DURABILITY enchantment holds the levels stored in a note
		if(commandLabel.equalsIgnoreCase("lnbag") ||
				commandLabel.equalsIgnoreCase("lnb") ||
				commandLabel.equalsIgnoreCase("bag") ||
				commandLabel.equalsIgnoreCase("add")){
			
			// With no argument the usage line is sent and control falls through to the final
			// return true, so Bukkit adds no usage text of its own.
			if(args.length == 0) {
				commandSender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Proper usage: " + ChatColor.WHITE + "'" + ChatColor.RED + "/bag [number of levels]" + ChatColor.WHITE + "'");
			} else {
				
				// Checked after the argument count, so a console sender with no argument gets the
				// usage line instead of this error.
				if(!(commandSender instanceof Player)) {
					commandSender.sendMessage(ChatColor.RED + "ERROR: Console is forbidden to execute this command! If you believe this is an error please contact an administrator!");
					return false;
				} else {
					// The cast is reached only for Player senders.
					Player player = (Player) commandSender;
					
					//COMMAND ARG #1 INSERTED INTO MATH
				int num;
				try {
					// parseInt rejects decimals, words and values beyond the int range, all of
					// which land in the catch and end the command; zero and negative numbers parse
					// and are turned away later by the num > 0 test.
					num = Integer.parseInt(args[0]);
				} catch (NumberFormatException e) {
					commandSender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Proper usage: " + ChatColor.WHITE + "'" + ChatColor.RED + "/bag [number of levels]" + ChatColor.WHITE + "'");
					return true;
				}
				 
				//XL NOTE
					if (player.getLevel() > 0) {
					// Both tests guard the getDisplayName().contains calls below, which all four
					// size checks make on the held item.
					if (player.getItemInHand().getItemMeta() == null || player.getItemInHand().getItemMeta().getDisplayName() == null) {
						return true; //AN EMPTY HAND OR AN UNNAMED ITEM IS NO NOTE
					}
				// Matching uses contains on the colored name, so the color codes are part of the
				// tag. (XL) and (L) cannot be confused, because after the gray code and the
				// opening parenthesis the next character differs.
				if (player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)")) {
					
					//NEW NOTE
			        ItemStack Note = new ItemStack(Material.PAPER);
			          //NEW NOTE META
			          ItemMeta NoteMeta = Note.getItemMeta();
					  //HIDE THE STORED LEVELS ENCHANT
					  NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			          NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)");
			          // The replacement note is built before the path is known: it starts with num
			          // shown as stored and the can-stack text, while the enchantment that really
			          // holds the count is only added later on each path.
			          NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + num + ChatColor.DARK_GRAY +" (" + getConfig().getInt("XLNoteLevel") +" Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(You " + ChatColor.GREEN + "can " + ChatColor.DARK_GRAY + "stack this note)"));
			        Note.setItemMeta(NoteMeta);	          
			          
			          ///START DEALING WITH ADDING LEVELS TO THE META/
			          
			          if (player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)")) {
			        	  
				        //NEW INVENTORY
				        PlayerInventory pi = player.getInventory();
				        //CHECK # OF LEVELS
				        float exp = player.getExp();
				        // Accepts num only from 1 up to both the player's level and the XL
				        // capacity; num < max + 1 is the same as num <= max. For example, with
				        // XLNoteLevel at 100 and a level-40 player, 40 passes while 41 or 0 leave
				        // everything untouched.
				        if(num <= player.getLevel() && num > 0 && num < (getConfig().getInt("XLNoteLevel") + 1)) {
				        // An existing DURABILITY enchantment means the held note already stores
				        // levels and is topped up; without it the note counts as empty and the
				        // else branch runs.
				        if(player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
				        	int prev = player.getItemInHand().getItemMeta().getEnchantLevel(Enchantment.DURABILITY);
					        // Stored plus requested: a note holding 60 with num 30 gives 90, which
					        // must still fit under the capacity.
					        int total = num + prev;
				        //IF PREVIOUS # + CURRENT NUM IS WITHIN THE NOTE'S MAX
						if(total <= getConfig().getInt("XLNoteLevel") && num <= getConfig().getInt("XLNoteLevel")){	
							
							//NEW ITEM META
						 NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + total + ChatColor.DARK_GRAY +" (" + getConfig().getInt("XLNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(You " + ChatColor.GREEN + "can " + ChatColor.DARK_GRAY + "stack this note)"));
				        Note.setItemMeta(NoteMeta);
						// addUnsafeEnchantment is needed because a stored count can far exceed
						// DURABILITY's normal maximum level; the count goes onto the item after
						// its final meta is set.
						Note.addUnsafeEnchantment(Enchantment.DURABILITY, total);
						// The top-up happens only for a single held note; a held stack of filled
						// notes passes the capacity test but leaves the hand, the level and the
						// chat unchanged.
						if (player.getItemInHand().getAmount() == 1) {
						//CHAT MESSAGE
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have added " + ChatColor.WHITE + num + ChatColor.RED + " level(s) to this note.");
			            	   	// The rebuilt note takes the place of the held one, so the hand
			            	   	// now stores total levels rather than prev.
			            	   	pi.setItemInHand(Note);
							   //TAKE LEVELS FROM PLAYER
							   player.setLevel(player.getLevel() - num);
							   // getExp is the progress toward the next level as a fraction from 0
							   // to 1; it was saved before setLevel and written back so only whole
							   // levels leave the player.
							   player.setExp(exp);
						}
						}
						// Sent when the combined total would overflow the note; nothing on the
						// player or the item has been changed at this point.
						if (total > getConfig().getInt("XLNoteLevel")){
						//CHAT MESSAGE
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" +  ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You cannot add more than " + ChatColor.WHITE + getConfig().getInt("XLNoteLevel") + ChatColor.RED + " level(s) to this note.");
						}
				        } else {
				        	
				        	// The stack size is read before the hand is replaced, because
				        	// setItemInHand below leaves a single note there.
				        	int a = player.getItemInHand().getAmount();
							// A blank note in hand receives exactly num levels; the loop that
							// follows turns every other note of the held stack into a separate
							// blank note.
							Note.addUnsafeEnchantment(Enchantment.DURABILITY, num);
						
							pi.setItemInHand(Note);
						
							if(a>1) {
							// Runs a - 1 times, once per extra note: with three blank notes in
							// hand, b takes 3 and 2, so one note stores the levels and two blanks
							// go back into the inventory.
							for(int b = a; b > 1; b--) {
							
								// The same Note object is reused for every extra, so its stored
								// levels are cleared and its lore reset to Levels 0 with the
								// do-not-stack text before each one is handed out.
								Note.removeEnchantment(Enchantment.DURABILITY);
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("XLNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
							      Note.setItemMeta(NoteMeta);
							// addItem returns the items it could not place, so a non-empty result
							// means the inventory has no room for this note.
							if(!pi.addItem(Note).isEmpty()){ //THE NOTE DID NOT FIT: THE INVENTORY IS FULL
							// Once the inventory is full, this drops b - 1 notes, the current one
							// plus every extra not yet placed, and lowers b with each drop so the
							// outer loop ends right after. With five notes in hand and room for
							// two extras, the fill fails at b = 3 and two notes are dropped.
							for(int d = b; d > 1; d--) {
							
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("XLNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
							    Note.removeEnchantment(Enchantment.DURABILITY); //CLEAR STORED LEVELS
							    Note.setItemMeta(NoteMeta);
								// dropItemNaturally spawns the note at the player's location with
								// a small random offset.
								player.getWorld().dropItemNaturally(player.getLocation(), Note);
							b--;
							}
							}
							}
						}
					
				        	
				        	
				            //CHAT MESSAGE
				            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have added " + ChatColor.WHITE + num + ChatColor.RED + " level(s) to this note.");
				            
				            
				       	
				       	//TAKE LEVELS FROM PLAYER
						   player.setLevel(player.getLevel() - num);
						   // The player pays num once however many notes were in the held stack;
						   // only the note left in hand stores those levels.
						   player.setExp(exp);
				        }
				        
				        }
			        // Runs whether or not a transfer happened above, so a request over capacity
			        // gets this message even though the range test already blocked it.
			        if (num > getConfig().getInt("XLNoteLevel")) {
				        player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED +" You cannot add more than " + ChatColor.WHITE + getConfig().getInt("XLNoteLevel") + ChatColor.RED + " level(s) to this note.");
				}
			          }
				}
					
				//S NOTE
					if (player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)")) {
					
					//NEW NOTE
			        ItemStack Note = new ItemStack(Material.PAPER);
			          //NEW NOTE META
			          ItemMeta NoteMeta = Note.getItemMeta();
					  //HIDE THE STORED LEVELS ENCHANT
					  NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			          NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)");
			          // The lore starts with num as the stored amount; the top-up path below
			          // overwrites it with the combined total.
			          NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + num + ChatColor.DARK_GRAY +" (" + getConfig().getInt("SNoteLevel") +" Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(You " + ChatColor.GREEN + "can " + ChatColor.DARK_GRAY + "stack this note)"));
			        Note.setItemMeta(NoteMeta);	          
			          
			          ///START DEALING WITH ADDING LEVELS TO THE META/
			          
			          if (player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)")) {
			        	  
				        //NEW INVENTORY
				        PlayerInventory pi = player.getInventory();
				        //CHECK # OF LEVELS
				        float exp = player.getExp();
				        // With SNoteLevel at 30, a level-12 player may store 1 to 12 levels; 13
				        // fails on the player's level and 31 on the capacity.
				        if(num <= player.getLevel() && num > 0 && num < (getConfig().getInt("SNoteLevel") + 1)) {
				        if(player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
				        	int prev = player.getItemInHand().getItemMeta().getEnchantLevel(Enchantment.DURABILITY);
					        // Example: a note holding 25 plus num 10 gives 35, which exceeds a
					        // capacity of 30 and is refused below without any change.
					        int total = num + prev;
				        //IF PREVIOUS # + CURRENT NUM IS WITHIN THE NOTE'S MAX
						if(total <= getConfig().getInt("SNoteLevel") && num <= getConfig().getInt("SNoteLevel")){	
							
							//NEW ITEM META
						 NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + total + ChatColor.DARK_GRAY +" (" + getConfig().getInt("SNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(You " + ChatColor.GREEN + "can " + ChatColor.DARK_GRAY + "stack this note)"));
				        Note.setItemMeta(NoteMeta);
						// The enchantment level is the only place later commands read the count
						// from; the Levels line in the lore is display only.
						Note.addUnsafeEnchantment(Enchantment.DURABILITY, total);
						if (player.getItemInHand().getAmount() == 1) {
						//CHAT MESSAGE
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have added " + ChatColor.RESET + num + ChatColor.RED + " level(s) to this note.");
			            	
							// The refilled note replaces the held one before the player's level is
							// lowered, and only when the hand held a single note.
							pi.setItemInHand(Note);
							//TAKE LEVELS FROM PLAYER
							   player.setLevel(player.getLevel() - num);
							   player.setExp(exp);
							   
						}
						}
						// Refusal for an S note whose stored plus requested levels would exceed
						// SNoteLevel.
						if (total > getConfig().getInt("SNoteLevel")){
						//CHAT MESSAGE
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" +  ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You cannot add more than " + ChatColor.WHITE + getConfig().getInt("SNoteLevel") + ChatColor.RED + " level(s) to this note.");
						}
				        } else {
				        	
				        	int a = player.getItemInHand().getAmount();
							Note.addUnsafeEnchantment(Enchantment.DURABILITY, num);
						
							pi.setItemInHand(Note);
						
							// Same stack split as in the XL block: the held note keeps num levels
							// and a - 1 blanks go to the inventory, or to the ground once it is
							// full.
							if(a>1) {
							for(int b = a; b > 1; b--) {
							
								Note.removeEnchantment(Enchantment.DURABILITY);
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("SNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
							      Note.setItemMeta(NoteMeta);
							if(!pi.addItem(Note).isEmpty()){ //THE NOTE DID NOT FIT: THE INVENTORY IS FULL
							for(int d = b; d > 1; d--) {
							
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("SNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
							    Note.removeEnchantment(Enchantment.DURABILITY); //CLEAR STORED LEVELS
							    Note.setItemMeta(NoteMeta);
								player.getWorld().dropItemNaturally(player.getLocation(), Note);
							b--;
							}
							}
							}
						}
					
				        	
				        	
				            //CHAT MESSAGE
				            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have added " + ChatColor.WHITE + num + ChatColor.RED + " level(s) to this note.");
				            
				            
				       	
				       	//TAKE LEVELS FROM PLAYER
						   player.setLevel(player.getLevel() - num);
						   // Whole levels are taken and the saved fractional progress is put back,
						   // exactly as in the XL block.
						   player.setExp(exp);
				        }
				        
				        }
			        // Capacity message for S, sent independently of the range test above.
			        if (num > getConfig().getInt("SNoteLevel")) {
				        player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED +" You cannot add more than " + ChatColor.WHITE + getConfig().getInt("SNoteLevel") + ChatColor.RED + " level(s) to this note.");
				}
			          }
				}
					
					
					
				//M NOTE
					if (player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)")) {
					
					//NEW NOTE
			        ItemStack Note = new ItemStack(Material.PAPER);
			          //NEW NOTE META
			          ItemMeta NoteMeta = Note.getItemMeta();
					  //HIDE THE STORED LEVELS ENCHANT
					  NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			          // M notes are recognised by the (M) suffix and bounded by MNoteLevel;
			          // otherwise the steps match the XL block.
			          NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)");
			          NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + num + ChatColor.DARK_GRAY +" (" + getConfig().getInt("MNoteLevel") +" Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(You " + ChatColor.GREEN + "can " + ChatColor.DARK_GRAY + "stack this note)"));
			        Note.setItemMeta(NoteMeta);	          
			          
			          ///START DEALING WITH ADDING LEVELS TO THE META/
			          
			          if (player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)")) {
			        	  
				        //NEW INVENTORY
				        PlayerInventory pi = player.getInventory();
				        //CHECK # OF LEVELS
				        float exp = player.getExp();
				        // With MNoteLevel at 50 and a level-70 player, any num from 1 to 50
				        // passes; 51 fails on capacity even though the player has enough levels.
				        if(num <= player.getLevel() && num > 0 && num < (getConfig().getInt("MNoteLevel") + 1)) {
				        if(player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
				        	// prev comes from the same DURABILITY enchantment that the unbag
				        	// command later reads as the note's stored count.
				        	int prev = player.getItemInHand().getItemMeta().getEnchantLevel(Enchantment.DURABILITY);
					        int total = num + prev;
				        //IF PREVIOUS # + CURRENT NUM IS WITHIN THE NOTE'S MAX
						if(total <= getConfig().getInt("MNoteLevel") && num <= getConfig().getInt("MNoteLevel")){	
							
							//NEW ITEM META
						 NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + total + ChatColor.DARK_GRAY +" (" + getConfig().getInt("MNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(You " + ChatColor.GREEN + "can " + ChatColor.DARK_GRAY + "stack this note)"));
				        Note.setItemMeta(NoteMeta);
						// Stores the combined total on the fresh note; with a note of 20 and num
						// 15 under a capacity of 50, the new note holds 35.
						Note.addUnsafeEnchantment(Enchantment.DURABILITY, total);
						if (player.getItemInHand().getAmount() == 1) {
						//CHAT MESSAGE
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have added " + ChatColor.WHITE + num + ChatColor.RED + " level(s) to this note.");
			            	
							// Only reached for a single held note, as in the other sizes.
							pi.setItemInHand(Note);
							//TAKE LEVELS FROM PLAYER
							   player.setLevel(player.getLevel() - num);
							   player.setExp(exp);
						}
						}
						// Refusal for an M note whose stored plus requested levels would exceed
						// MNoteLevel.
						if (total > getConfig().getInt("MNoteLevel")){
						//CHAT MESSAGE
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" +  ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You cannot add more than " + ChatColor.WHITE + getConfig().getInt("MNoteLevel") + ChatColor.RED + " level(s) to this note.");
						}
				        } else {
				        	
				        	// Stack size of the blank M notes in hand, read before the hand is
				        	// overwritten.
				        	int a = player.getItemInHand().getAmount();
							Note.addUnsafeEnchantment(Enchantment.DURABILITY, num);
						
							pi.setItemInHand(Note);
						
							if(a>1) {
							// One pass per extra blank M note, handing each back as a zero-level
							// note.
							for(int b = a; b > 1; b--) {
							
								Note.removeEnchantment(Enchantment.DURABILITY);
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("MNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
							      Note.setItemMeta(NoteMeta);
							// A full inventory switches to dropping the current and remaining
							// notes, as in the XL block.
							if(!pi.addItem(Note).isEmpty()){ //THE NOTE DID NOT FIT: THE INVENTORY IS FULL
							for(int d = b; d > 1; d--) {
							
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("MNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
							    Note.removeEnchantment(Enchantment.DURABILITY); //CLEAR STORED LEVELS
							    Note.setItemMeta(NoteMeta);
								player.getWorld().dropItemNaturally(player.getLocation(), Note);
							b--;
							}
							}
							}
						}
					
				        	
				        	
				            //CHAT MESSAGE
				            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have added " + ChatColor.WHITE + num + ChatColor.RED + " level(s) to this note.");
				            
				            
				       	
				       	//TAKE LEVELS FROM PLAYER
						   player.setLevel(player.getLevel() - num);
						   // Restores the fractional progress saved before the level was lowered.
						   player.setExp(exp);
				        }
				        
				        }
			        // Capacity message for M, sent independently of the range test above.
			        if (num > getConfig().getInt("MNoteLevel")) {
				        player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED +" You cannot add more than " + ChatColor.WHITE + getConfig().getInt("MNoteLevel") + ChatColor.RED + " level(s) to this note.");
				}
			          }
				}
					
					
				//L NOTE
				if(player.getLevel() > 0 && player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)")) {
					
					//NEW NOTE
			        ItemStack Note = new ItemStack(Material.PAPER);
			          //NEW NOTE META
			          ItemMeta NoteMeta = Note.getItemMeta();
					  //HIDE THE STORED LEVELS ENCHANT
					  NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			          NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)");
			          // L notes are recognised by the (L) suffix and bounded by LNoteLevel; the
			          // steps match the XL block.
			          NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + num + ChatColor.DARK_GRAY +" (" + getConfig().getInt("LNoteLevel") +" Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(You " + ChatColor.GREEN + "can " + ChatColor.DARK_GRAY + "stack this note)"));
			        Note.setItemMeta(NoteMeta);	          
			          
			          ///START DEALING WITH ADDING LEVELS TO THE META/
			          
			          if (player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)")) {
			        	  
				        //NEW INVENTORY
				        PlayerInventory pi = player.getInventory();
				        //CHECK # OF LEVELS
				        float exp = player.getExp();
				        // With LNoteLevel at 75, a level-10 player can store 1 to 10 levels, since
				        // both the level and the capacity bound num.
				        if(num <= player.getLevel() && num > 0 && num < (getConfig().getInt("LNoteLevel") + 1)) {
				        if(player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
				        	int prev = player.getItemInHand().getItemMeta().getEnchantLevel(Enchantment.DURABILITY);
					        // A note holding 70 plus num 10 gives 80, over a capacity of 75, so
					        // the refusal below is sent instead.
					        int total = num + prev;
				        //IF PREVIOUS # + CURRENT NUM IS WITHIN THE NOTE'S MAX
						if(total <= getConfig().getInt("LNoteLevel") && num <= getConfig().getInt("LNoteLevel")){	
							
							//NEW ITEM META
						 NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + total + ChatColor.DARK_GRAY +" (" + getConfig().getInt("LNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(You " + ChatColor.GREEN + "can " + ChatColor.DARK_GRAY + "stack this note)"));
				        Note.setItemMeta(NoteMeta);
						// The stored count lives in the enchantment level, not the lore text
						// written just before it.
						Note.addUnsafeEnchantment(Enchantment.DURABILITY, total);
						if (player.getItemInHand().getAmount() == 1) {
						//CHAT MESSAGE
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have added " + ChatColor.WHITE + num + ChatColor.RED + " level(s) to this note.");
			            	   	// Single held L notes are replaced by the refilled one; a stack of
			            	   	// filled L notes is left as it is.
			            	   	pi.setItemInHand(Note);
							   //TAKE LEVELS FROM PLAYER
							   player.setLevel(player.getLevel() - num);
							   player.setExp(exp);
						}
						}
						// Refusal for an L note whose stored plus requested levels would exceed
						// LNoteLevel.
						if (total > getConfig().getInt("LNoteLevel")){
						//CHAT MESSAGE
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" +  ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You cannot add more than " + ChatColor.WHITE + getConfig().getInt("LNoteLevel") + ChatColor.RED + " level(s) to this note.");
						}
				        } else {
				        	
				        	// Stack size of the blank L notes in hand, read before the hand is
				        	// overwritten.
				        	int a = player.getItemInHand().getAmount();
							Note.addUnsafeEnchantment(Enchantment.DURABILITY, num);
						
							pi.setItemInHand(Note);
						
							// Extra blank L notes go back one by one, and are dropped once the
							// inventory is full.
							if(a>1) {
							for(int b = a; b > 1; b--) {
							
								Note.removeEnchantment(Enchantment.DURABILITY);
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("LNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
							      Note.setItemMeta(NoteMeta);
							if(!pi.addItem(Note).isEmpty()){ //THE NOTE DID NOT FIT: THE INVENTORY IS FULL
							for(int d = b; d > 1; d--) {
							
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("LNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
							    Note.removeEnchantment(Enchantment.DURABILITY); //CLEAR STORED LEVELS
							    Note.setItemMeta(NoteMeta);
								player.getWorld().dropItemNaturally(player.getLocation(), Note);
							b--;
							}
							}
							}
						}
					
				        	
				        	
				            //CHAT MESSAGE
				            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have added " + ChatColor.WHITE + num + ChatColor.RED + " level(s) to this note.");
				            
				            
				       	
				       	//TAKE LEVELS FROM PLAYER
						   player.setLevel(player.getLevel() - num);
						   // Restores the fractional progress saved before the level was lowered.
						   player.setExp(exp);
				        }
				        
				        }
			        // Capacity message for L, sent independently of the range test above.
			        if (num > getConfig().getInt("LNoteLevel")) {
				        player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED +" You cannot add more than " + ChatColor.WHITE + getConfig().getInt("LNoteLevel") + ChatColor.RED + " level(s) to this note.");
					} 
			          }
				}
					} else { 
						// Sent only when the player has no whole levels; the held item is not
						// examined before this message.
						player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED +" You do not have enough levels."); 
						}
				}
				
	}
		}
	
		// Moves levels from the held note back to the player; all six labels lead to the same
		// handling.
		if(commandLabel.equalsIgnoreCase("lnunbag") ||
				commandLabel.equalsIgnoreCase("lnub") ||
				commandLabel.equalsIgnoreCase("unbag") ||
				commandLabel.equalsIgnoreCase("ubag") ||
				commandLabel.equalsIgnoreCase("ub") ||
				commandLabel.equalsIgnoreCase("extract")){
			
			// With no argument only the usage line is sent and control falls through to the final
			// return true.
			if(args.length == 0) {
			commandSender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Proper usage: " + ChatColor.WHITE + "'" + ChatColor.RED + "/unbag [number of levels]" + ChatColor.WHITE + "'");
			} else {
				
				// Checked after the argument count, so a console sender with no argument gets the
				// usage line instead.
				if(!(commandSender instanceof Player)) {
					commandSender.sendMessage(ChatColor.RED + "ERROR: Console is forbidden to execute this command! If you believe this is an error please contact your local administrator!");
					return false;
				} else {
					Player player = (Player) commandSender;
				
					int num;
					try {
						// Same parsing rules as the bag command: input that is not an int gets the
						// unbag usage line and ends the command.
						num = Integer.parseInt(args[0]);
					} catch (NumberFormatException e) {
						commandSender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Proper usage: " + ChatColor.WHITE + "'" + ChatColor.RED + "/unbag [number of levels]" + ChatColor.WHITE + "'");
						return true;
					}
					// Guards the getDisplayName().contains calls of the size checks below against
					// an empty hand or an unnamed item.
					if (player.getItemInHand().getItemMeta() == null || player.getItemInHand().getItemMeta().getDisplayName() == null) {
						return true; //AN EMPTY HAND OR AN UNNAMED ITEM IS NO NOTE
					}

				
					if (args.length == 0) {
						
						
						//NO ARG BEGIN
						
						///XL NOTE BEGIN
						if(player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)")){
							  int x = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
							  
							  	List<String> lore = new ArrayList<String>();
							  	lore.add(ChatColor.RESET + "This note contains: " + x + " levels");
							  	
							  	ItemStack Note = new ItemStack(Material.PAPER);
									ItemMeta NoteMeta = Note.getItemMeta();
										NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									NoteMeta.setLore(lore);
									NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)");
									NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("XLNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
							Note.setItemMeta(NoteMeta);
				
							
							PlayerInventory pi = player.getInventory();
							float exp = player.getExp();
							int b = player.getItemInHand().getAmount();
							int a = player.getLevel() + (x * b);
							
							if(!player.getItemInHand().equals(lore) && !player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)") && !player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)){
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but you cannot extract levels from this item!");
							} else {
								

								int amt = player.getItemInHand().getAmount();
								int levels = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
								
								Note.setAmount(amt);
								pi.setItemInHand(Note);
								player.setExp(exp);
								player.setLevel(a);
								 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + levels + ChatColor.RED + " level(s) from this note.");
								 player.getItemInHand().removeEnchantment(Enchantment.DURABILITY);
								
							}
							
							return false;
						}
						///XL NOTE END
						
						//M NOTE BEGIN
						if(player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)")){
							
							  int x = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
							  	List<String> lore = new ArrayList<String>();
							  	lore.add(ChatColor.RESET + "This note contains: " + x + " levels");
							  	
							  	ItemStack Note = new ItemStack(Material.PAPER);
									ItemMeta NoteMeta = Note.getItemMeta();
										NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									NoteMeta.setLore(lore);
									NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)");
									NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("MNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
								Note.setItemMeta(NoteMeta);
							
							PlayerInventory pi = player.getInventory();
							float exp = player.getExp();
							int b = player.getItemInHand().getAmount();
							int a = player.getLevel() + (x * b);
							
							if(!player.getItemInHand().equals(lore) && !player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)") && !player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)){
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but you cannot extract levels from this item!");
							} else {
								

								int amt = player.getItemInHand().getAmount();
								int levels = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
								
								Note.setAmount(amt);
								pi.setItemInHand(Note);
								player.setExp(exp);
								player.setLevel(a);
								 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + levels + ChatColor.RED + " level(s) from this note.");
								 player.getItemInHand().removeEnchantment(Enchantment.DURABILITY);
								
							}
							
							return false;
						}
						///M NOTE END
						
						//L NOTE BEGIN
						if(player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)")){
							  int x = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
							  	List<String> lore = new ArrayList<String>();
							  	lore.add(ChatColor.RESET + "This note contains: " + x + " levels");
							  	
							  	ItemStack Note = new ItemStack(Material.PAPER);
									ItemMeta NoteMeta = Note.getItemMeta();
										NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									NoteMeta.setLore(lore);
									NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)");
									NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("LNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
								Note.setItemMeta(NoteMeta);
							
							PlayerInventory pi = player.getInventory();
							float exp = player.getExp();
							int b = player.getItemInHand().getAmount();
							int a = player.getLevel() + (x * b);
							
							if(!player.getItemInHand().equals(lore) && !player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)") && !player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)){
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but you cannot extract levels from this item!");
							} else {
								

								int amt = player.getItemInHand().getAmount();
								int levels = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
								
								Note.setAmount(amt);
								pi.setItemInHand(Note);
								player.setExp(exp);
								player.setLevel(a);
								 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + levels + ChatColor.RED + " level(s) from this note.");
								 player.getItemInHand().removeEnchantment(Enchantment.DURABILITY);
								
							}
							
							return false;
						}
						///L NOTE END
						//S NOTE BEGIN
						if(player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)")){
							  int x = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
							  	List<String> lore = new ArrayList<String>();
							  	lore.add(ChatColor.RESET + "This note contains: " + x + " levels");
							  	
							  	ItemStack Note = new ItemStack(Material.PAPER);
									ItemMeta NoteMeta = Note.getItemMeta();
										NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									NoteMeta.setLore(lore);
									NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)");
									NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("SNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
								Note.setItemMeta(NoteMeta);
							
							PlayerInventory pi = player.getInventory();
							float exp = player.getExp();
							int b = player.getItemInHand().getAmount();
							int a = player.getLevel() + (x * b);
							
							if(!player.getItemInHand().equals(lore) && !player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)") && !player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)){
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but you cannot extract levels from this item!");
							} else {
								

								int amt = player.getItemInHand().getAmount();
								int levels = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
								
								Note.setAmount(amt);
								pi.setItemInHand(Note);
								player.setExp(exp);
								player.setLevel(a);
								 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + levels + ChatColor.RED + " level(s) from this note.");
								 player.getItemInHand().removeEnchantment(Enchantment.DURABILITY);
								
							}
							
							return false;
						}
						///S NOTE END
					} else if (args.length == 1) {
						
						//COMMAND ARG #1 INSERTED INTO MATH
						int lvl = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
						// Levels left after the extraction: lvl 25 with num 10 gives 15. It is
						// negative when num exceeds lvl, a case turned away by the num > lvl test.
						int end = lvl - num;
						// Number of notes in the held stack, used both for a full extraction and
						// to hand back the untouched notes after a partial one.
						int amt = player.getItemInHand().getAmount();
					
						
						///XL NOTE 
						if(player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)")){
							  int x = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
							  	List<String> lore = new ArrayList<String>();
							  	lore.add(ChatColor.RESET + "This note contains: " + x + " levels");
							  	
							  	ItemStack Note = new ItemStack(Material.PAPER);
									ItemMeta NoteMeta = Note.getItemMeta();
										NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									NoteMeta.setLore(lore);
									NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)");
									// The replacement note starts blank: no enchantment and Levels
									// 0 in its lore.
									NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("XLNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
								Note.setItemMeta(NoteMeta);
							
							PlayerInventory pi = player.getInventory();
							float exp = player.getExp();
							int b = player.getItemInHand().getAmount();
							// a is the level after emptying the whole held stack: each of the b
							// notes adds x, so three notes of 20 on a level-5 player give 65.
							int a = player.getLevel() + (x * b);
							
							
							
							
							// The display name was already matched above, so the middle test is
							// false here and the else branch is the one that runs.
							if(!player.getItemInHand().equals(lore) && !player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (XL)") && !player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)){
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but you cannot extract levels from this item!");
							} else {
								
								// Asking for exactly the stored count empties every note of the
								// held stack at once.
								if(num == lvl) {
									
									// The blank note takes the whole stack's count, replacing
									// every filled note in hand, and the level jumps to a while
									// the saved fractional progress is restored.
									Note.setAmount(amt);
									pi.setItemInHand(Note);
									player.setExp(exp);
									player.setLevel(a);
									 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + num + ChatColor.RED + " level(s) from this note.");
									 player.setItemInHand(Note);
																
									 return true;
								}
								
								// A partial request acts on one note only; num must be positive
								// and below lvl.
								if(num < lvl && num > 0){
									
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + end + ChatColor.DARK_GRAY + " (" + getConfig().getInt("XLNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
				        Note.setItemMeta(NoteMeta);
						// The note that stays in hand stores the remaining end levels; 25 with num
						// 10 leaves 15.
						Note.addUnsafeEnchantment(Enchantment.DURABILITY, end);
						
									
									 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + num + ChatColor.RED + " level(s) from this note.");
									 // giveExpLevels adds num whole levels on top of the player's
									 // current level.
									 player.giveExpLevels(num);
									 // Cloned before setItemInHand overwrites the hand, because
									 // the copy must carry the old stored count; for a single note
									 // its amount becomes 0 and it is never added.
									 ItemStack rest = player.getItemInHand().clone(); //THE OTHER NOTES OF THE STACK KEEP THEIR LEVELS
									 rest.setAmount(amt - 1);
									 player.setItemInHand(Note);
									 if (amt > 1) {
									 	// Whatever addItem could not place is dropped at the
									 	// player's feet. Example: three notes of 20 with num 5
									 	// leave one note of 15 in hand and two notes of 20 in the
									 	// inventory or on the ground.
									 	for (ItemStack left : pi.addItem(rest).values()) {
									 		player.getWorld().dropItemNaturally(player.getLocation(), left);
									 	}
									 }
																
									 return true;
								}
								// Refuses a request larger than the note holds; nothing has been
								// changed yet.
								if(num > lvl){
									player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but this note does not contain " + ChatColor.WHITE + num + ChatColor.RED + " levels.");
									 
									
									// Returning false here also makes Bukkit show the command's
									// usage text after the refusal.
									return false;
								}
								
							}
							
							// Reached when num is zero or negative and differs from lvl; nothing
							// on the player or the item changes.
							return false;
						}
						///XL NOTE END
						
						//M NOTE BEGIN
						if(player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)")){
							  // M extraction reads the same stored count as lvl and follows the XL
							  // steps with MNoteLevel in the lore.
							  int x = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
							  	List<String> lore = new ArrayList<String>();
							  	lore.add(ChatColor.RESET + "This note contains: " + x + " levels");
							  	
							  	ItemStack Note = new ItemStack(Material.PAPER);
									ItemMeta NoteMeta = Note.getItemMeta();
										NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									NoteMeta.setLore(lore);
									NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)");
									NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("MNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
								Note.setItemMeta(NoteMeta);
							
							PlayerInventory pi = player.getInventory();
							float exp = player.getExp();
							int b = player.getItemInHand().getAmount();
							// Three M notes of 15 on a level-2 player give 47 for a full
							// extraction.
							int a = player.getLevel() + (x * b);
							
							if(!player.getItemInHand().equals(lore) && !player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (M)") && !player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)){
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but you cannot extract levels from this item!");
							} else {
								
								// Empties the whole held M stack as in the XL block, leaving blank
								// M notes in hand.
								if(num == lvl) {
									
									Note.setAmount(amt);
									pi.setItemInHand(Note);
									player.setExp(exp);
									player.setLevel(a);
									 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + num + ChatColor.RED + " level(s) from this note.");
																
									 return true;
								}
								
								// Partial M extraction: one note keeps end levels and the rest of
								// the stack goes back untouched.
								if(num < lvl && num > 0){
									
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + end + ChatColor.DARK_GRAY + " (" + getConfig().getInt("MNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
				        Note.setItemMeta(NoteMeta);
						// The kept note stores end as its enchantment level; a note of 40 with num
						// 12 keeps 28.
						Note.addUnsafeEnchantment(Enchantment.DURABILITY, end);
						
									
									 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + num + ChatColor.RED + " level(s) from this note.");
									 player.giveExpLevels(num);
									 // Copied before the hand is replaced so the remaining notes
									 // keep their stored count.
									 ItemStack rest = player.getItemInHand().clone(); //THE OTHER NOTES OF THE STACK KEEP THEIR LEVELS
									 rest.setAmount(amt - 1);
									 player.setItemInHand(Note);
									 // Extra M notes are re-added, and whatever does not fit is
									 // dropped beside the player.
									 if (amt > 1) {
									 	for (ItemStack left : pi.addItem(rest).values()) {
									 		player.getWorld().dropItemNaturally(player.getLocation(), left);
									 	}
									 }
																
									 return true;
								}
								// Refuses a request larger than the M note holds.
								if(num > lvl){
									player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but this note does not contain " + ChatColor.WHITE + num + ChatColor.RED + " levels.");
									 
									
									return false;
								}
								
							}
							
							// Zero or negative requests that differ from lvl end here with no
							// change.
							return false;
						}
						///M NOTE END
						
						//L NOTE BEGIN
						if(player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)")){
							  // L extraction follows the XL steps, with LNoteLevel shown in the
							  // rebuilt lore.
							  int x = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
							  	List<String> lore = new ArrayList<String>();
							  	lore.add(ChatColor.RESET + "This note contains: " + x + " levels");
							  	
							  	ItemStack Note = new ItemStack(Material.PAPER);
									ItemMeta NoteMeta = Note.getItemMeta();
										NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									NoteMeta.setLore(lore);
									NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)");
									NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("LNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
								Note.setItemMeta(NoteMeta);
							
							
							PlayerInventory pi = player.getInventory();
							float exp = player.getExp();
							int b = player.getItemInHand().getAmount();
							// Two L notes of 30 on a level-10 player give 70 for a full
							// extraction.
							int a = player.getLevel() + (x * b);
							
							if(!player.getItemInHand().equals(lore) && !player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (L)") && !player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)){
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but you cannot extract levels from this item!");
							} else {
								
								// Empties the whole held L stack at once, crediting every note's
								// levels.
								if(num == lvl) {
									
									Note.setAmount(amt);
									pi.setItemInHand(Note);
									player.setExp(exp);
									player.setLevel(a);
									 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + num + ChatColor.RED + " level(s) from this note.");
									 player.setItemInHand(Note);
																
									 return true;
								}
								
								// Partial L extraction acts on a single note of the stack.
								if(num < lvl && num > 0){
								
									
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + end + ChatColor.DARK_GRAY + " (" + getConfig().getInt("LNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
				        Note.setItemMeta(NoteMeta);
						// The kept note stores end as its enchantment level; a note of 30 with num
						// 8 keeps 22.
						Note.addUnsafeEnchantment(Enchantment.DURABILITY, end);
						
									
									 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + num + ChatColor.RED + " level(s) from this note.");
									 player.giveExpLevels(num);
									 // Copied before the hand is replaced so the remaining L notes
									 // keep their stored count.
									 ItemStack rest = player.getItemInHand().clone(); //THE OTHER NOTES OF THE STACK KEEP THEIR LEVELS
									 rest.setAmount(amt - 1);
									 player.setItemInHand(Note);
									 // Extra L notes are re-added, and any that do not fit are
									 // dropped beside the player.
									 if (amt > 1) {
									 	for (ItemStack left : pi.addItem(rest).values()) {
									 		player.getWorld().dropItemNaturally(player.getLocation(), left);
									 	}
									 }
																
									 return true;
								}
								// Refuses a request larger than the L note holds.
								if(num > lvl){
									player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but this note does not contain " + ChatColor.WHITE + num + ChatColor.RED + " levels.");
									 
									
									return false;
								}
								
							}
							
							// Zero or negative requests that differ from lvl end here with no
							// change.
							return false;
						}
						///L NOTE END
						
						//S NOTE BEGIN
						if(player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)")){
							  // S extraction follows the same steps, with SNoteLevel shown in the
							  // rebuilt lore.
							  int x = player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY);
							  	List<String> lore = new ArrayList<String>();
							  	lore.add(ChatColor.RESET + "This note contains: " + x + " levels");
							  	
							  	ItemStack Note = new ItemStack(Material.PAPER);
									ItemMeta NoteMeta = Note.getItemMeta();
										NoteMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
									NoteMeta.setLore(lore);
									NoteMeta.setDisplayName(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)");
									NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " 0" + ChatColor.DARK_GRAY + " (" + getConfig().getInt("SNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)",ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
								Note.setItemMeta(NoteMeta);
							
							
							PlayerInventory pi = player.getInventory();
							float exp = player.getExp();
							int b = player.getItemInHand().getAmount();
							// Four S notes of 10 on a level-3 player give 43 for a full
							// extraction.
							int a = player.getLevel() + (x * b);
							
							if(!player.getItemInHand().equals(lore) && !player.getItemInHand().getItemMeta().getDisplayName().contains(ChatColor.GREEN + "Level Note" + ChatColor.DARK_GRAY + " (S)") && !player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY)){
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but you cannot extract levels from this item!");
							} else {
								
								// Unlike the other sizes this block does not return after a full
								// extraction; the later tests all fail because num equals lvl, and
								// control ends at the return true below.
								if(num == lvl) {
									
									Note.setAmount(amt);
									pi.setItemInHand(Note);
									player.setExp(exp);
									player.setLevel(a);
									 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + num + ChatColor.RED + " level(s) from this note.");
									
									 player.getItemInHand().removeEnchantment(Enchantment.DURABILITY);
								}
								
								// end > 0 already follows from num < lvl, so the S partial path
								// accepts the same requests as the other sizes.
								if(num < lvl && num > 0 && end > 0){
								
									
									
								  NoteMeta.setLore(Arrays.asList("" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", "" + ChatColor.RESET + ChatColor.AQUA + "Levels:" + ChatColor.RESET + " " + end + ChatColor.DARK_GRAY + " (" + getConfig().getInt("SNoteLevel") + " Max)", "" + ChatColor.RESET + ChatColor.DARK_PURPLE + "--------------------------", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " use in an anvil)", ChatColor.DARK_GRAY + "(Please, do" + ChatColor.RED + " not" + ChatColor.DARK_GRAY + " stack this note)"));
				        Note.setItemMeta(NoteMeta);
						// The kept note stores end as its enchantment level; a note of 12 with num
						// 5 keeps 7.
						Note.addUnsafeEnchantment(Enchantment.DURABILITY, end);
						
									
									 player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You have extracted " + ChatColor.WHITE + num + ChatColor.RED + " level(s) from this note.");
									 // Copied before the hand is replaced so the remaining S notes
									 // keep their stored count.
									 ItemStack rest = player.getItemInHand().clone(); //THE OTHER NOTES OF THE STACK KEEP THEIR LEVELS
									 rest.setAmount(amt - 1);
									 player.setItemInHand(Note);
									 if (amt > 1) {
									 	for (ItemStack left : pi.addItem(rest).values()) {
									 		player.getWorld().dropItemNaturally(player.getLocation(), left);
									 	}
									 }
									 // Here the levels are granted after the leftover notes are
									 // handled; the order does not change the result for the
									 // player.
									 player.giveExpLevels(num);
																
									 return true;
								}
								// Refuses a request larger than the S note holds.
								if(num > lvl){
									player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Sorry, but this note does not contain " + ChatColor.WHITE + num + ChatColor.RED + " levels.");
									 
									
									return false;
								}
								
							}
							
							// The S block ends with true where the other sizes end with false, so
							// Bukkit adds no usage text after it.
							return true;
						}
						///S NOTE END
					}
				}
			}
		}
		
			// Only a player may switch the plugin off; the console gets the same error line as in
			// the unbag branch.
			if(commandLabel.equalsIgnoreCase("lndisable")) {	
				
				if(!(commandSender instanceof Player)) {
					commandSender.sendMessage(ChatColor.RED + "ERROR: Console is forbidden to execute this command! If you believe this is an error please contact your local administrator!");
					return false;
				} 
				else
				{
			// broadcastMessage sends the notice to every online player, and it goes out before the
			// plugin is switched off.
			Bukkit.getServer().broadcastMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "LevelNotes" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " LevelNotes has been set to " + ChatColor.DARK_RED + ChatColor.BOLD + "DISABLED" + ChatColor.RESET + ChatColor.RED + ". Please restart the server to enable LevelNotes.");

			// disablePlugin runs onDisable, which saves the config; as the broadcast says,
			// bringing the plugin back needs a server restart.
			Bukkit.getPluginManager().disablePlugin(this);
			}

	}
	// Every path that did not return earlier, including labels that no branch matches, reports
	// success here, so Bukkit shows no usage text.
	return true;	
	}
}
