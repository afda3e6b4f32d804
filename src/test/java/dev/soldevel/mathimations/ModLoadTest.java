/*
 * Checks that the mod class carries the id mathimations and builds through its no-argument
 * constructor, and that ModelInfo reads a ModelPart tree: descendants as slash-joined paths, part
 * names that add ROOT for the root itself, and empty for a null part.
 */
package dev.soldevel.mathimations;

import dev.soldevel.mathimations.model.ModelInfo;
import dev.soldevel.mathimations.neoforge.MathimationsNeoForge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.neoforged.fml.common.Mod;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModLoadTest {
    @Test
    void hostLoadsModAndMixinExposesPartTree() throws Exception {
        assertEquals("mathimations", MathimationsNeoForge.class.getAnnotation(Mod.class).value());
        MathimationsNeoForge.class.getConstructor().newInstance();

        ModelPart leg = new ModelPart(PartPose.ZERO, new HashMap<>());
        ModelPart body = new ModelPart(PartPose.ZERO, new HashMap<>(Map.of("leg", leg)));
        ModelPart root = new ModelPart(PartPose.ZERO, new HashMap<>(Map.of("body", body)));
        ModelInfo info = ModelInfo.getInfo(root).orElseThrow();
        // The root is left out of children(), and the parent body comes before body/leg.
        assertEquals(List.of("body", "body/leg"), info.children());
        assertEquals(Set.of("ROOT", "body", "body/leg"), info.getPartNames());
        assertTrue(ModelInfo.getInfo(null).isEmpty());
    }
}
