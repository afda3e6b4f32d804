/*
 * Blends poses part by part. The two-argument blends interpolate every rotation, scale and pivot
 * component linearly, with weight 0 giving the first input and 1 the second. blendMultiple takes
 * any number of weighted poses: rotation angles are averaged as unit vectors through sine and
 * cosine so they wrap around correctly, while scale and pivot are plain weighted sums. Part names
 * always come from the first pose and are looked up in the others.
 */
package dev.soldevel.mathimations.animations;

import dev.soldevel.mathimations.model.ModelPartState;
import dev.soldevel.mathimations.model.Pose;

import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.util.Mth;

public class AnimationMixer {

    public static ModelPartState blend(ModelPartState a, ModelPartState b, float weight) {
        ModelPartState r = ModelPartState.createDefault();
        r.setRotation(
                Mth.lerp(weight, a.getPitch(), b.getPitch()),
                Mth.lerp(weight, a.getYaw(), b.getYaw()),
                Mth.lerp(weight, a.getRoll(), b.getRoll())
        );
        r.setScale(
                Mth.lerp(weight, a.getScaleX(), b.getScaleX()),
                Mth.lerp(weight, a.getScaleY(), b.getScaleY()),
                Mth.lerp(weight, a.getScaleZ(), b.getScaleZ())
        );
        r.setPivot(
                Mth.lerp(weight, a.getPivotX(), b.getPivotX()),
                Mth.lerp(weight, a.getPivotY(), b.getPivotY()),
                Mth.lerp(weight, a.getPivotZ(), b.getPivotZ())
        );
        return r;
    }

    /**
     * Builds a fresh pose, so neither input pose is changed.
     */
    public static Pose blend(Pose blendedPose, Pose pose, float weight) {
        Pose r = Pose.createDefault(blendedPose.getPartNames());
        for (String partName : blendedPose.getPartNames()) {
            r.setPart(partName, blend(blendedPose.getPart(partName), pose.getPart(partName), weight));
        }
        return r;
    }


    public static Pose blendMultiple(List<Pose> poses, List<Float> weights) {
        if (poses.isEmpty()) {
            throw new IllegalArgumentException("Cannot blend zero poses");
        }
        if (poses.size() != weights.size()) {
            throw new IllegalArgumentException("Number of poses must match number of weights");
        }
        // A single pose is returned as the same object, not a copy, and its weight is ignored.
        if (poses.size() == 1) {
            return poses.getFirst();
        }

        Pose firstPose = poses.getFirst();
        Set<String> partNames = firstPose.getPartNames();
        Pose result = Pose.createDefault(partNames);

        for (String partName : partNames) {
            result.setPart(partName, blendMultiplePartStates(poses, weights, partName));
        }

        return result;
    }

    private static ModelPartState blendMultiplePartStates(List<Pose> poses, List<Float> weights, String partName) {
        ModelPartState result = ModelPartState.createDefault();

        float pitch = blendAngles(poses, weights, partName, ModelPartState::getPitch);
        float yaw = blendAngles(poses, weights, partName, ModelPartState::getYaw);
        float roll = blendAngles(poses, weights, partName, ModelPartState::getRoll);

        // Scale and pivot are summed with the raw weights, so they equal a true average only when
        // the weights add up to 1. For example, scales 1 and 2 at weights 0.5 each give 1.5.
        float scaleX = 0;
        float scaleY = 0;
        float scaleZ = 0;
        float pivotX = 0;
        float pivotY = 0;
        float pivotZ = 0;
        for (int i = 0; i < poses.size(); i++) {
            ModelPartState part = poses.get(i).getPart(partName);
            float w = weights.get(i);
            scaleX += part.getScaleX() * w;
            scaleY += part.getScaleY() * w;
            scaleZ += part.getScaleZ() * w;

            pivotX += part.getPivotX() * w;
            pivotY += part.getPivotY() * w;
            pivotZ += part.getPivotZ() * w;
        }
        result.setRotation(pitch, yaw, roll);
        result.setScale(scaleX, scaleY, scaleZ);
        result.setPivot(pivotX, pivotY, pivotZ);
        return result;
    }

    /**
     * For angles 3.0 and -3.0 radians at weight 0.5 each, the sines cancel and the cosines sum to
     * about -0.99, so atan2 gives π rather than the 0 a linear average would give. The result
     * always lies in [-π, π], and scaling all weights by one factor leaves it unchanged. If every
     * weight is zero, atan2(0, 0) yields 0.
     */
    private static float blendAngles(List<Pose> poses, List<Float> weights, String partName, Function<ModelPartState, Float> angleGetter) {
        if (poses.isEmpty()) return 0;

        float sumSin = 0;
        float sumCos = 0;
        for (int i = 0; i < poses.size(); i++) {
            ModelPartState part = poses.get(i).getPart(partName);
            float angle = angleGetter.apply(part);
            float weight = weights.get(i);
            sumSin += (float) Math.sin(angle) * weight;
            sumCos += (float) Math.cos(angle) * weight;
        }
        return (float) Math.atan2(sumSin, sumCos);
    }
}
