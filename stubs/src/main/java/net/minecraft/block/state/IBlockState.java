package net.minecraft.block.state;

import net.minecraft.block.material.Material;

/** Stand-in for Minecraft's block state: here only its material. */
public interface IBlockState {
    Material func_185904_a();
}
