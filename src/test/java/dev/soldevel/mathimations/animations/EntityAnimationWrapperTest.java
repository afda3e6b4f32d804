/*
 * Runs an EntityAnimationWrapper over a small ModelPart tree and checks what lands on the parts
 * after each frame. Shift writes ROOT's pivot x, so root.x names the winner: 2 is the default
 * pose, 7 MOVE, 5 OTHER and 9 the ids the tests register. Each frame sleeps 10 ms before updating,
 * so FAST fades finish within one frame.
 */
package dev.soldevel.mathimations.animations;

import dev.soldevel.mathimations.interfaces.IAutoAnimation;
import dev.soldevel.mathimations.interfaces.IMathAnimation;
import dev.soldevel.mathimations.interfaces.IModelPartProvider;
import dev.soldevel.mathimations.model.ModelInfo;
import dev.soldevel.mathimations.prefabs.LegAnimation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EntityAnimationWrapperTest {
    static final float FAST = 0.001f;
    static final short MOVE = 1;
    static final short OTHER = 2;

    /**
     * Sets ROOT's pivot x.
     */
    record Shift(float transitionTime, float x) implements IMathAnimation<LivingEntity> {
        @Override
        public float getTransitionTime() {
            return transitionTime;
        }

        @Override
        public void update(LivingEntity entity, AnimationContext actx) {
            actx.getPart("ROOT").setPivotX(x);
        }
    }

    /**
     * Layer 0 plays whatever the field holds and every other layer -1, so a test switches
     * animation by assigning it.
     */
    static class AutoEntity extends LivingEntity implements IAutoAnimation {
        short animation = MOVE;

        @Override
        public short getCurrentAnimation(byte layerIndex) {
            return layerIndex == 0 ? animation : -1;
        }
    }

    private final ModelPart left = new ModelPart(PartPose.ZERO, new HashMap<>());
    private final ModelPart right = new ModelPart(PartPose.ZERO, new HashMap<>());
    private final ModelPart body = new ModelPart(PartPose.offsetAndRotation(0, -4, 0, 0.2f, 0, 0),
            new HashMap<>(Map.of("left", left, "right", right)));
    private final ModelPart root = new ModelPart(PartPose.offsetAndRotation(2, 24, 0, 0, 0, 0),
            new HashMap<>(Map.of("body", body)));
    private final IModelPartProvider<LivingEntity> model = () -> ModelInfo.getInfo(root).orElseThrow();
    /**
     * The map registers MOVE and OTHER as global animations, playable on layer 0 by every entity
     * below.
     */
    private final EntityAnimationWrapper<LivingEntity, IModelPartProvider<LivingEntity>> wrapper =
            new EntityAnimationWrapper<>(new HashMap<>(Map.of(MOVE, new Shift(FAST, 7), OTHER, new Shift(FAST, 5))), model);

    private void frame(LivingEntity entity) throws InterruptedException {
        Thread.sleep(10);
        wrapper.initOrUpdate(entity, 1.0f);
    }

    @Test
    void updatesRunLayersFromTheHighestDownOverTheDefaultPose() throws Exception {
        LivingEntity entity = new LivingEntity();
        frame(entity);
        wrapper.registerGlobalAnimation(1, 3, new Shift(FAST, 9));
        wrapper.playAnimation(entity, 1, 3);
        wrapper.playAnimation(entity, 0, MOVE);
        frame(entity);
        // Layer 1 plays id 3 (x 9) and layer 0 plays MOVE; layer 0 runs last and wins with 7,
        // while fields no animation writes keep the model's own pose: root y 24, body pitch 0.2
        // and y -4.
        assertEquals(7, root.x);
        assertEquals(24, root.y);
        assertEquals(0.2f, body.xRot);
        assertEquals(-4, body.y);
    }

    @Test
    void registrationRules() throws Exception {
        // Layer 8 is out of range; the warning test shows the default wrapper has 8 layers, 0 to
        // 7.
        assertThrows(IllegalArgumentException.class, () -> wrapper.registerGlobalAnimation(8, 3, new Shift(FAST, 9)));
        assertThrows(IllegalArgumentException.class,
                () -> new EntityAnimationWrapper<>((byte) 2, (byte) 2, new HashMap<>(), model));

        LivingEntity entity = new LivingEntity();
        // Registered for the entity before its first frame, id 3 does not play afterwards and
        // root.x stays 2; the same registration after a frame, as id 4, plays.
        wrapper.registerAnimation(entity, 0, 3, new Shift(FAST, 9));
        frame(entity);
        wrapper.playAnimation(entity, 0, 3);
        frame(entity);
        assertEquals(2, root.x);
        wrapper.registerAnimation(entity, 0, 4, new Shift(FAST, 9));
        wrapper.playAnimation(entity, 0, 4);
        frame(entity);
        assertEquals(9, root.x);
    }

    @Test
    void playAndStopFadeStates() throws Exception {
        LivingEntity entity = new LivingEntity();
        frame(entity);
        wrapper.playAnimation(entity, 0, MOVE);
        frame(entity);
        assertEquals(7, root.x);
        // An unknown id still fades MOVE out, leaving the default 2.
        wrapper.playAnimation(entity, 0, 99);
        frame(entity);
        assertEquals(2, root.x);
        wrapper.playAnimation(entity, 0, OTHER);
        frame(entity);
        assertEquals(5, root.x);
        wrapper.stopAnimation(entity, 0, OTHER, FAST);
        frame(entity);
        assertEquals(2, root.x);
        wrapper.playAnimation(entity, 0, MOVE);
        frame(entity);
        // stopLayer clears the layer, so MOVE's 7 is gone after one frame.
        wrapper.stopLayer(entity, 0, FAST);
        frame(entity);
        assertEquals(2, root.x);
    }

    @Test
    void playAnimationIfFollowsTheCondition() throws Exception {
        LivingEntity entity = new LivingEntity();
        frame(entity);
        wrapper.playAnimationIf(entity, 0, MOVE, () -> true);
        frame(entity);
        assertEquals(7, root.x);
        // A false condition does more than skip the call: the MOVE that was playing no longer
        // shows.
        wrapper.playAnimationIf(entity, 0, MOVE, () -> false);
        frame(entity);
        assertEquals(2, root.x);
    }

    @Test
    void autoAnimatedEntityPicksItsAnimation() throws Exception {
        AutoEntity entity = new AutoEntity();
        frame(entity);
        // MOVE is expected only after the second frame, the first being the entity's first update.
        frame(entity);
        assertEquals(7, root.x);
        entity.animation = OTHER;
        frame(entity);
        assertEquals(5, root.x);
    }

    @Test
    void legGroupsSwingInOppositeDirections() throws Exception {
        wrapper.registerGlobalAnimation(0, 3, new LegAnimation<>(16, 20, LegAnimation.LegAxis.X,
                List.of(List.of("body/left"), List.of("body/right"))));
        LivingEntity entity = new LivingEntity();
        // The entity must have walked for the legs to swing; the two groups then get pitches of
        // opposite sign.
        entity.walkAnimation.walk(0.5f);
        frame(entity);
        wrapper.playAnimation(entity, 0, 3);
        frame(entity);
        assertTrue(left.xRot > 0, "left " + left.xRot);
        assertTrue(right.xRot < 0, "right " + right.xRot);
    }

    @Test
    void resetRestoresPartsAndRemoveForgetsTheEntity() throws Exception {
        LivingEntity entity = new LivingEntity();
        frame(entity);
        wrapper.registerAnimation(entity, 0, 3, new Shift(FAST, 9));
        wrapper.playAnimation(entity, 0, 3);
        frame(entity);
        // resetEntity writes the default pose back at once, without waiting for a frame.
        wrapper.resetEntity(entity);
        assertEquals(2, root.x);

        wrapper.remove(entity);
        frame(entity);
        assertEquals(2, root.x);
        // After remove, the entity's own registration of id 3 is gone and playing it leaves 2,
        // while the global MOVE still plays.
        wrapper.playAnimation(entity, 0, 3);
        frame(entity);
        assertEquals(2, root.x);
        wrapper.playAnimation(entity, 0, MOVE);
        frame(entity);
        assertEquals(7, root.x);
    }

    @Test
    void wrongLayerOnAnAnimatorWarnsOnce() throws Exception {
        LivingEntity entity = new LivingEntity();
        frame(entity);
        EntityAnimator<LivingEntity, IModelPartProvider<LivingEntity>> animator = wrapper.getAnimator(entity);
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Warnings are counted from System.err over five calls, each with a bad layer index: 8, 8,
        // -1, 8, 8.
        System.setErr(new PrintStream(captured, true));
        try {
            animator.registerAnimation((byte) 8, MOVE, new Shift(FAST, 9));
            animator.playAnimation((byte) 8, MOVE);
            animator.playAnimationIf((byte) -1, MOVE, () -> true);
            animator.stopAnimation((byte) 8, MOVE, FAST);
            animator.stopLayer((byte) 8, FAST);
        } finally {
            System.setErr(err);
        }
        String[] lines = captured.toString().strip().split("\\R");
        // One line per bad call; the second, from playAnimation, names the method, the layer, the
        // entity's toString and its 8 layers.
        assertEquals(5, lines.length);
        assertTrue(lines[1].contains("[playAnimation] Invalid layer 8 for entity '" + entity
                + "' This entity only has 8 layers"), lines[1]);
    }
}
