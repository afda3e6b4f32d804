/*
 * Builds a root → body → head-and-four-legs model tree, wraps it in one EntityAnimationWrapper and
 * registers, for every entity it animates, a leg walk cycle on layer 0 and a head nod on layer 1.
 * Entities other than Grazer need play and stop calls from the host, while Grazer answers for its
 * layers itself on each update. describe reads back the pitches the last update wrote onto the
 * shared parts.
 */
package example;

import dev.soldevel.mathimations.animations.AnimationContext;
import dev.soldevel.mathimations.animations.EntityAnimationWrapper;
import dev.soldevel.mathimations.interfaces.IAutoAnimation;
import dev.soldevel.mathimations.interfaces.IMathAnimation;
import dev.soldevel.mathimations.interfaces.IModelPartProvider;
import dev.soldevel.mathimations.model.ModelInfo;
import dev.soldevel.mathimations.model.ModelPartState;
import dev.soldevel.mathimations.prefabs.LegAnimation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.world.entity.LivingEntity;

/**
 * The example's using mod: a four-legged model, a walk cycle on layer 0 and a head nod on layer 1.
 */
public class ExampleMod {
    public static final short NONE = -1;
    public static final short WALK = 1;
    public static final short NOD = 2;

    private final ModelPart body;
    final EntityAnimationWrapper<LivingEntity, IModelPartProvider<LivingEntity>> renderer;

    public ExampleMod() {
        Map<String, ModelPart> bodyParts = new HashMap<>();
        bodyParts.put("head", part(0, -2, -8));
        bodyParts.put("leg_front_left", part(3, 6, -5));
        bodyParts.put("leg_front_right", part(-3, 6, -5));
        bodyParts.put("leg_back_left", part(3, 6, 7));
        bodyParts.put("leg_back_right", part(-3, 6, 7));
        body = new ModelPart(PartPose.offsetAndRotation(0, 12, 0, 0, 0, 0), bodyParts);
        ModelPart root = new ModelPart(PartPose.ZERO, new HashMap<>(Map.of("body", body)));

        // The provider builds a fresh ModelInfo from root on every call; part names are
        // slash-joined paths under it, such as body/head.
        IModelPartProvider<LivingEntity> model = () -> ModelInfo.getInfo(root).orElseThrow();
        renderer = new EntityAnimationWrapper<>(model);
        // Diagonal legs share a group, front-left with back-right, and EntityAnimationWrapperTest
        // shows two groups swing in opposite directions; 12 is the leg length that the swing phase
        // depends on.
        renderer.registerGlobalAnimation(0, WALK, new LegAnimation<>(12, 20, LegAnimation.LegAxis.X, List.of(
                List.of("body/leg_front_left", "body/leg_back_right"),
                List.of("body/leg_front_right", "body/leg_back_left"))));
        renderer.registerGlobalAnimation(1, NOD, new HeadNod());
    }

    private static ModelPart part(float x, float y, float z) {
        return new ModelPart(PartPose.offsetAndRotation(x, y, z, 0, 0, 0), new HashMap<>());
    }

    /**
     * The front legs' and the head's pitch in degrees, as the last update left them.
     */
    public String describe() {
        // xRot is in radians on the live parts; this prints degrees for whichever entity was
        // updated last.
        return String.format("legs %+6.1f %+6.1f  head %+6.1f",
                Math.toDegrees(body.getChild("leg_front_left").xRot),
                Math.toDegrees(body.getChild("leg_front_right").xRot),
                Math.toDegrees(body.getChild("head").xRot));
    }

    /**
     * The example's head nod: the head dips and rises once a second.
     */
    static class HeadNod implements IMathAnimation<LivingEntity> {
        @Override
        public float getTransitionTime() {
            // Half a second of cross-fade when the nod is played.
            return 0.5f;
        }

        @Override
        public void update(LivingEntity entity, AnimationContext actx) {
            ModelPartState head = actx.getPart("body/head");
            // time() counts from the nod's start, so sin(2πt) makes one cycle a second: at t =
            // 0.25 s the head gains +0.5 rad, about 28.6°. rotateX adds to the current pitch
            // rather than replacing it.
            head.rotateX((float) (0.5 * Math.sin(actx.time() * 2 * Math.PI)));
        }
    }

    /**
     * The example's self-driven entity: it always walks, and nods for 15 ticks out of every 30.
     */
    static class Grazer extends LivingEntity implements IAutoAnimation {
        int ticks;

        @Override
        public short getCurrentAnimation(byte layerIndex) {
            return switch (layerIndex) {
                case 0 -> WALK;
                case 1 -> ticks / 15 % 2 == 0 ? NOD : NONE;
                default -> NONE;
            };
        }
    }
}
