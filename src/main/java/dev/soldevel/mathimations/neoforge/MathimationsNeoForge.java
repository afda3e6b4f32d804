/*
 * Mod entry point under the mathimations id; the constructor logs a greeting, then runs the shared
 * library setup.
 */
package dev.soldevel.mathimations.neoforge;

import dev.soldevel.mathimations.MathimationsLib;

import net.neoforged.fml.common.Mod;

@Mod("mathimations")
public class MathimationsNeoForge {
    public MathimationsNeoForge() {
        MathimationsLib.LOGGER.info("Hello, NeoForge!");
        MathimationsLib.init();
    }
}
