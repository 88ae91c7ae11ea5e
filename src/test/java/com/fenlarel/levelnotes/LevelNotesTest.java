/*
 * Runs the built plugin through StandInServer and checks its effects on the player, the inventory,
 * config.yml and the printed output. A line typed with a leading "/" goes in as the player, one
 * without as the console, and lines such as "xp N" and "craft ..." drive the server itself. A
 * note's stored levels are read as its DURABILITY enchantment level, and a blank note has no such
 * enchantment at all. start() runs before each test and gives it a fresh server, player, output
 * buffer and temporary folder, so levels, items and config.yml never carry over from one test to
 * the next.
 */
package com.fenlarel.levelnotes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Drives the plugin as the stand-in server loads it from its plugin.yml, one typed line at a time. */
class LevelNotesTest {

    /**
     * Parallel by index: entry i is the note crafted from i+1 nether stars, given by "/" +
     * lowercase size + "note", with that default level cap. For example, index 3 is XL, "/xlnote",
     * 40 levels.
     */
    private static final String[] SIZES = {"S", "M", "L", "XL"};
    private static final int[] MAXIMA = {10, 20, 30, 40};

    /**
     * A new empty folder for each test, so the plugin writes its default config.yml fresh every
     * time.
     */
    @TempDir
    File workDir;

    private ByteArrayOutputStream output;
    private StandInServer server;
    private JavaPlugin plugin;
    private Player player;

    @BeforeEach
    void start() throws IOException {
        output = new ByteArrayOutputStream();
        // Every printed line, whether to the player, the console, a broadcast or a drop, lands in
        // this one autoflushed buffer, which type() slices.
        server = new StandInServer(workDir, new PrintStream(output, true, StandardCharsets.UTF_8));
        // Loads the compiled classes from target/classes, so the project must be compiled before
        // these tests can run.
        plugin = server.load(new File("target/classes"));
        player = server.getPlayer();
    }

    /** What the server printed while these lines were typed. */
    private String type(String... lines) {
        // The buffer is never cleared, so only the text after this length is returned. For
        // example, if 120 characters were already printed and a command adds 40, substring(120)
        // gives just those 40.
        int before = output.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8).substring(before);
    }

    private File configFile() {
        return new File(workDir, "plugins/LevelNotes/config.yml");
    }

    private static String name(ItemStack item) {
        // Colour codes are stripped so the assertions compare plain text.
        return ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    private static String lore(ItemStack item) {
        // Joining the lines with "|" lets one contains() match a line anywhere in the lore.
        return ChatColor.stripColor(String.join("|", item.getItemMeta().getLore()));
    }

    /** A fresh note of this size in the player's hand, holding these levels. */
    private void holdNote(int size, int levels) {
        // Emptying the hand first makes the note that the command gives end up in the hand rather
        // than beside an older note.
        player.setItemInHand(null);
        type("/" + SIZES[size].toLowerCase() + "note");
        if (levels > 0) {
            // Raises the level by exactly what is bagged, so the player's level ends where it
            // started.
            player.setLevel(player.getLevel() + levels);
            type("/bag " + levels);
        }
    }

    @Test
    void enableWritesTheDefaultConfigAndAddsFourRecipes() throws IOException {
        // The file already exists right after start, which shows that enabling saves the default
        // config.
        String config = Files.readString(configFile().toPath());
        for (int size = 0; size < 4; size++) {
            assertTrue(config.contains(SIZES[size] + "NoteLevel: " + MAXIMA[size]), config);
        }
        assertTrue(server.getServer().getPluginManager().getListeners().contains(plugin));
        List<ShapelessRecipe> recipes = server.getServer().getRecipes();
        assertEquals(4, recipes.size());
        for (int size = 0; size < 4; size++) {
            List<Material> ingredients = recipes.get(size).getIngredientList();
            // Recipe i holds i+1 stars and then a single paper. For XL (i = 3), that is four
            // NETHER_STARs followed by [PAPER].
            assertEquals(size + 1, Collections.frequency(ingredients, Material.NETHER_STAR));
            assertEquals(List.of(Material.PAPER), ingredients.subList(size + 1, ingredients.size()));
            assertEquals("Level Note (" + SIZES[size] + ")", name(recipes.get(size).getResult()));
        }
    }

    @Test
    void craftingGivesABlankNoteOfEachSize() {
        // The list grows by one star each pass, so pass 2 types "craft paper nether_star
        // nether_star nether_star". Earlier notes stay put, so each new note lands in slot size.
        List<String> stars = new ArrayList<>();
        for (int size = 0; size < 4; size++) {
            stars.add("nether_star");
            type("craft paper " + String.join(" ", stars));
            ItemStack note = player.getInventory().getItem(size);
            assertEquals("Level Note (" + SIZES[size] + ")", name(note));
            assertTrue(lore(note).contains("Levels: 0 (" + MAXIMA[size] + " Max)"), lore(note));
            // A blank note has no DURABILITY enchantment at all, not one at level 0.
            assertFalse(note.getItemMeta().hasEnchant(Enchantment.DURABILITY));
        }
    }

    @Test
    void noteCommandsGiveABlankNoteOfTheirSize() {
        type("/snote", "/mnote", "/lnote", "/xlnote");
        for (int size = 0; size < 4; size++) {
            ItemStack note = player.getInventory().getItem(size);
            assertEquals("Level Note (" + SIZES[size] + ")", name(note));
            assertTrue(lore(note).contains("Levels: 0 (" + MAXIMA[size] + " Max)"), lore(note));
        }
    }

    @Test
    void statusAnswersThePlayerAndTheConsole() {
        // The "[to player]" and "[to console]" prefixes show who received the reply.
        assertTrue(type("/lnstatus").contains("[to player] [LevelNotes] LevelNote is currently: ENABLED!"));
        assertTrue(type("lnstatus").contains("[to console] [LevelNotes] LevelNote is currently: ENABLED!"));
    }

    @Test
    void bagStoresLevelsInTheHeldNote() {
        // 30 levels pay for four bags of 5. After the note at index s the player is at 25 - 5*s,
        // for example 10 after the XL note.
        type("xp 30");
        for (int size = 0; size < 4; size++) {
            holdNote(size, 0);
            assertTrue(type("/bag 5").contains("You have added 5 level(s) to this note."));
            assertEquals(5, player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY));
            assertTrue(lore(player.getItemInHand()).contains("Levels: 5 (" + MAXIMA[size] + " Max)"));
            assertEquals(25 - 5 * size, player.getLevel());
        }
    }

    @Test
    void unbagGivesPartOfTheLevelsBack() {
        for (int size = 0; size < 4; size++) {
            holdNote(size, 5);
            int level = player.getLevel();
            assertTrue(type("/unbag 2").contains("You have extracted 2 level(s) from this note."));
            assertEquals(level + 2, player.getLevel());
            assertEquals(3, player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY));
            assertTrue(lore(player.getItemInHand()).contains("Levels: 3 (" + MAXIMA[size] + " Max)"));
        }
    }

    @Test
    void disableBroadcastsThenDisablesAndSavesTheConfig() {
        // With the file deleted first, its reappearance proves that /lndisable writes config.yml.
        assertTrue(configFile().delete());
        assertTrue(type("/lndisable").contains("[broadcast] [LevelNotes] LevelNotes has been set to DISABLED."));
        assertTrue(configFile().exists());
        // Once disabled, the same status command gets a different answer.
        assertTrue(type("/lnstatus").contains("LevelNotes is disabled"));
    }

    @Test
    void noteSizeFollowsTheConfigAfterANewStart() throws IOException {
        // The server is stopped and the file rewritten with only SNoteLevel. start() then builds a
        // new server over the same workDir, so the plugin reads this file.
        server.stop();
        Files.writeString(configFile().toPath(), "SNoteLevel: 12\n");
        start();
        // The keys missing from the file are filled in from the defaults when the config is saved.
        assertTrue(Files.readString(configFile().toPath()).contains("XLNoteLevel: 40"));
        type("xp 20", "/snote");
        // 11 levels fit only because the S cap is now 12 rather than 10.
        assertTrue(type("/bag 11").contains("You have added 11 level(s)"));
        player.setItemInHand(null);
        type("/snote");
        assertTrue(lore(player.getItemInHand()).contains("Levels: 0 (12 Max)"));
    }

    @Test
    void bagRefusesWithoutArgumentOrLevels() {
        holdNote(0, 0);
        assertTrue(type("/bag").contains("Proper usage: '/bag [number of levels]'"));
        // With 0 levels the bag is refused, and the next line checks that the note stays blank.
        assertTrue(type("/bag 3").contains("You do not have enough levels."));
        assertFalse(player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY));
        type("xp 5");
        // A word in place of a number gets the usage text, not an error.
        assertTrue(type("/bag three").contains("Proper usage: '/bag [number of levels]'"));
        player.setItemInHand(null);
        // With an empty hand the command must not fail, and the 5 levels must stay untouched.
        assertFalse(type("/bag 3").contains("internal error"));
        assertEquals(5, player.getLevel());
    }

    @Test
    void consoleCannotBagUnbagOrDisable() {
        // Typed without "/", these commands come from the console and are refused, while lnstatus
        // still answers it.
        assertTrue(type("bag 3").contains("[to console] ERROR: Console is forbidden"));
        assertTrue(type("unbag 3").contains("[to console] ERROR: Console is forbidden"));
        assertTrue(type("lndisable").contains("[to console] ERROR: Console is forbidden"));
        assertTrue(type("lnstatus").contains("ENABLED!"));
    }

    @Test
    void bagKeepsEachNoteWithinItsMaximum() {
        // 101 levels: each note takes 1 and then max-1 levels, so 10+20+30+40 = 100 are spent and
        // 1 is left. Refusals cost nothing.
        type("xp 101");
        for (int size = 0; size < 4; size++) {
            holdNote(size, 0);
            int max = MAXIMA[size];
            String refusal = "You cannot add more than " + max + " level(s) to this note.";
            // max+1 is refused even on an empty note. Then 1 plus max-1 fills the note exactly to
            // max, so one more level is refused.
            assertTrue(type("/bag " + (max + 1)).contains(refusal));
            type("/bag 1");
            assertTrue(type("/bag " + (max - 1)).contains("You have added " + (max - 1)));
            assertTrue(type("/bag 1").contains(refusal));
            assertEquals(max, player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY));
        }
        assertEquals(1, player.getLevel());
    }

    @Test
    void bagOnAStackFillsOneNoteAndGivesTheRestBackBlank() {
        type("xp 20");
        for (int i = 0; i < 3; i++) {
            // The three crafted S notes stack as one item of 3 in slot 0, the hand.
            type("craft nether_star paper");
        }
        type("/bag 4");
        assertEquals(1, player.getItemInHand().getAmount());
        assertEquals(4, player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY));
        // Of the 3 notes, the hand keeps the 1 that was filled, and the other 2 come back blank in
        // the next free slot.
        ItemStack back = player.getInventory().getItem(1);
        assertEquals(2, back.getAmount());
        assertEquals("Level Note (S)", name(back));
        assertFalse(back.getItemMeta().hasEnchant(Enchantment.DURABILITY));
        assertTrue(lore(back).contains("Levels: 0 (10 Max)"));
    }

    @Test
    void bagOnAStackDropsTheBlankNotesWhenTheInventoryIsFull() {
        type("xp 20", "craft nether_star paper", "craft nether_star paper", "craft nether_star paper");
        ItemStack paper = new ItemStack(Material.PAPER);
        // 35 stacks of 64 paper fill slots 1 to 35 exactly, leaving no free slot for the blank
        // notes.
        paper.setAmount(64 * 35);
        player.getInventory().addItem(paper);
        String said = type("/bag 4");
        assertEquals(4, player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY));
        // The pattern matches a dropped blank S note printed one at a time. Its lore starts with a
        // run of dashes, and it is counted with limit -1 so a match at the very end also counts.
        // Two matches mean both blank notes were dropped singly.
        assertEquals(2, said.split("\\[drop\\] 1 x PAPER Level Note \\(S\\) \\[-+, Levels: 0 ", -1).length - 1, said);
    }

    @Test
    void bagOnAStackFillingTheLastFreeSlotKeepsTheBlankNotesThere() {
        type("xp 20", "craft nether_star paper", "craft nether_star paper", "craft nether_star paper");
        ItemStack paper = new ItemStack(Material.PAPER);
        // 34 stacks fill slots 1 to 34, so slot 35 is the last free slot and the 2 blank notes fit
        // there.
        paper.setAmount(64 * 34);
        player.getInventory().addItem(paper);
        String said = type("/bag 4");
        assertEquals(2, player.getInventory().getItem(35).getAmount());
        assertFalse(said.contains("[drop]"), said);
    }

    @Test
    void unbagRefusesWithoutArgumentOrMoreThanTheNoteHolds() {
        // After holdNote the note holds 3 and the player is back at 0 levels.
        holdNote(0, 3);
        assertTrue(type("/unbag").contains("Proper usage: '/unbag [number of levels]'"));
        assertTrue(type("/unbag 4").contains("Sorry, but this note does not contain 4 levels."));
        assertEquals(3, player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY));
        assertTrue(type("/unbag two").contains("Proper usage: '/unbag [number of levels]'"));
        // Still 0 levels, so none of the refused commands gave levels out.
        assertEquals(0, player.getLevel());
        player.setItemInHand(null);
        assertFalse(type("/unbag 1").contains("internal error"));
    }

    @Test
    void unbagPartOfAStackKeepsTheOtherNotes() {
        for (int size = 0; size < 4; size++) {
            holdNote(size, 5);
            ItemStack stack = player.getItemInHand();
            // The stack is written back to the hand so that it holds 3 notes, each storing 5.
            stack.setAmount(3);
            player.setItemInHand(stack);
            int level = player.getLevel();
            type("/unbag 2");
            assertEquals(level + 2, player.getLevel());
            assertEquals(1, player.getItemInHand().getAmount());
            assertEquals(3, player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY));
            // Slots 1 to size hold the leftovers from earlier passes, so this pass's two untouched
            // notes go to slot size+1.
            ItemStack rest = player.getInventory().getItem(size + 1);
            assertEquals(2, rest.getAmount());
            assertEquals(5, rest.getEnchantmentLevel(Enchantment.DURABILITY));
        }
    }

    @Test
    void unbagAllOfAStackGivesBlankNotesAndTheLevelsOfEveryNote() {
        for (int size = 0; size < 4; size++) {
            holdNote(size, 5);
            ItemStack stack = player.getItemInHand();
            stack.setAmount(3);
            player.setItemInHand(stack);
            int level = player.getLevel();
            assertTrue(type("/unbag 5").contains("You have extracted 5 level(s) from this note."));
            // Emptying the whole stack pays out every note: 5 levels times 3 notes = 15.
            assertEquals(level + 15, player.getLevel());
            assertEquals(3, player.getItemInHand().getAmount());
            assertFalse(player.getItemInHand().getItemMeta().hasEnchant(Enchantment.DURABILITY));
            assertTrue(lore(player.getItemInHand()).contains("Levels: 0 (" + MAXIMA[size] + " Max)"));
        }
    }

    @Test
    void everyAliasReachesItsCommand() {
        // 8 levels pay for four bags of 2, leaving 0. Six extracts of 1 then leave the note at 8 -
        // 6 = 2 and the player at 6.
        type("xp 8", "/snote");
        for (String alias : new String[] {"lnbag", "lnb", "bag", "add"}) {
            assertTrue(type("/" + alias + " 2").contains("You have added 2 level(s)"), alias);
        }
        for (String alias : new String[] {"lnunbag", "lnub", "unbag", "ubag", "ub", "extract"}) {
            assertTrue(type("/" + alias + " 1").contains("You have extracted 1 level(s)"), alias);
        }
        assertEquals(2, player.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY));
        assertEquals(6, player.getLevel());
    }
}
