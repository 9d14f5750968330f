// Stand-in of Minecraft's ChatFormatting: the colour codes the mod uses.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only two constants here; the game's enum has every colour and style code.
     */
    GOLD, RESET
}
