/*
 * Checks ModelPartState's editing and its conversion to and from ModelPart: degree setters store
 * radians, translate and rotate add to current values, copy is independent of its source, and
 * fromPart and applyTo carry pivot, rotation and scale.
 */
package dev.soldevel.mathimations.model;

import java.util.HashMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ModelPartStateTest {
    @Test
    void editsConvertAddAndInterpolate() {
        ModelPartState state = ModelPartState.createDefault();
        state.setRotationDeg(90, 180, -90);
        assertEquals((float) (Math.PI / 2), state.getPitch(), 1e-6f);
        assertEquals((float) Math.PI, state.getYaw(), 1e-6f);
        assertEquals((float) (-Math.PI / 2), state.getRoll(), 1e-6f);

        state.setPivot(1, 2, 3);
        state.translate(1, 1, 1);
        state.translateY(2);
        state.rotateX(0.5f);
        assertEquals(2f, state.getPivotX());
        // Pivot (1, 2, 3) plus (1, 1, 1) is (2, 3, 4), and translateY(2) lifts y to 5.
        assertEquals(5f, state.getPivotY());
        assertEquals((float) (Math.PI / 2) + 0.5f, state.getPitch(), 1e-6f);

        ModelPartState copy = state.copy();
        copy.setScale(3);
        // Default scale 1 against the copy's 3 at t = 0.5 gives 2, and the copy keeps its 3.
        state.lerp(copy, 0.5f);
        assertEquals(2f, state.getScaleZ());
        assertEquals(3f, copy.getScaleZ());
    }

    @Test
    void readsAndWritesModelParts() {
        ModelPart part = new ModelPart(PartPose.offsetAndRotation(1, 2, 3, 0.1f, 0.2f, 0.3f), new HashMap<>());
        part.x = 9;
        part.yScale = 2;
        ModelPartState state = ModelPartState.fromPart(part);
        // Pivot comes from the pose the part was built with, 1, not the later x of 9, while scale
        // is read from the live yScale field, 2.
        assertEquals(1f, state.getPivotX());
        assertEquals(2f, state.getScaleY());

        state.setRotation(0.4f, 0.5f, 0.6f);
        state.setScale(4, 5, 6);
        state.setPivot(7, 8, 9);
        // applyTo overwrites the 3 set here, so zScale ends as 6.
        part.zScale = 3;
        state.applyTo(part);
        float[] expected = {7, 8, 9, 0.4f, 0.5f, 0.6f, 4, 5, 6};
        float[] actual = {part.x, part.y, part.z, part.xRot, part.yRot, part.zRot, part.xScale, part.yScale, part.zScale};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], actual[i], "field " + i);
        }
    }
}
