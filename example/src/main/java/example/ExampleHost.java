/*
 * Plays the game's part for the example: loads the mod by reflection, then runs 40 frames 50 ms
 * apart, walking two entities, playing the walker's walk and nod at frame 1, stopping them at
 * frames 20 and 26, and printing both poses each frame.
 */
package example;

import java.lang.reflect.Constructor;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.common.Mod;

/**
 * The example's host: it does what NeoForge and the game's renderer would. It loads the mod, then
 * updates two entities every 50 ms frame. Run it with the stubs jar as -javaagent.
 */
public class ExampleHost {
    public static void main(String[] args) throws Exception {
        // Loads the mod class by name and runs its public no-argument constructor; the @Mod value
        // only feeds the log line.
        Class<?> modClass = Class.forName("dev.soldevel.mathimations.neoforge.MathimationsNeoForge");
        System.out.println("Loading mod " + modClass.getAnnotation(Mod.class).value());
        Constructor<?> constructor = modClass.getConstructor();
        constructor.newInstance();

        ExampleMod mod = new ExampleMod();
        LivingEntity walker = new LivingEntity();
        ExampleMod.Grazer grazer = new ExampleMod.Grazer();
        for (int frame = 0; frame < 40; frame++) {
            walker.walkAnimation.walk(0.8f);
            grazer.walkAnimation.walk(0.5f);
            // Grazer chooses its nod from ticks: ticks/15 even means NOD, so it nods in frames
            // 0–14 and 30–39 and not in 15–29.
            grazer.ticks = frame;
            String event = "";
            if (frame == 1) {
                mod.renderer.playAnimation(walker, 0, ExampleMod.WALK);
                mod.renderer.playAnimation(walker, 1, ExampleMod.NOD);
                event = "walker: play walk and nod";
            } else if (frame == 20) {
                mod.renderer.stopAnimation(walker, 0, ExampleMod.WALK, -1);
                event = "walker: stop walk";
            } else if (frame == 26) {
                mod.renderer.stopLayer(walker, 1, 0.5f);
                event = "walker: stop layer 1";
            }

            mod.renderer.initOrUpdate(walker, 1.0f);
            // Both entities pose the one shared model tree, so the walker's angles must be read
            // before the grazer's update overwrites them.
            String walkerPose = mod.describe();
            mod.renderer.initOrUpdate(grazer, 1.0f);
            System.out.printf("frame %2d  walker %s  |  grazer %s  %s%n", frame, walkerPose, mod.describe(), event);
            Thread.sleep(50);
        }
    }
}
