/*
 * Drives the animation of one entity's model. At construction it resolves the model's part paths
 * to ModelPart objects, records their current state as the default pose and creates one empty
 * AnimationLayer per layer. Play and stop calls go to a layer after a bounds check that logs a
 * warning for a bad index. updatePose measures wall-clock time since the previous call, folds the
 * layers over a copy of the default pose from the highest index down to 0, and writes the result
 * into the model parts.
 */
package dev.soldevel.mathimations.animations;

import dev.soldevel.mathimations.MathimationsLib;
import dev.soldevel.mathimations.interfaces.IAnimationCondition;
import dev.soldevel.mathimations.interfaces.IMathAnimation;
import dev.soldevel.mathimations.interfaces.IModelPartProvider;
import dev.soldevel.mathimations.model.ModelInfo;
import dev.soldevel.mathimations.model.ModelPartState;
import dev.soldevel.mathimations.model.Pose;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class EntityAnimator<E extends LivingEntity, M extends IModelPartProvider<E>> {
    private final AnimationLayer<E>[] layers;
    private final ModelInfo modelInfo;

    private final HashMap<String, ModelPart> parts = new HashMap<>();
    private Pose defaultPose;

    private final E entity;
    private long lastUpdateMillis;
    /**
     * Seconds accumulated from updatePose deltas; newly started states take their start time from
     * this value.
     */
    private double timeSinceStart;
    /**
     * Seconds between the last two updatePose calls; for example, 16 ms gives 0.016.
     */
    private double delta;

    public EntityAnimator(@NotNull E entity, @NotNull M modelProvider, byte layerCount) {
        this.layers = new AnimationLayer[layerCount];
        this.entity = entity;
        modelInfo = modelProvider.getRootAndChildren();
        // Needs modelInfo assigned above, and fills parts and defaultPose, which updatePose and
        // applyPose rely on.
        updateModelParts();
        this.lastUpdateMillis = System.currentTimeMillis();
        this.timeSinceStart = 0;
        this.delta = 0;
        for (int i = 0; i < layerCount; i++) {
            layers[i] = new AnimationLayer<>(modelInfo.getPartNames());
        }
    }

    public void registerAnimation(byte layerIndex, short animationId, IMathAnimation<E> animation) {
        if (layerIndex < 0 || layerIndex >= layers.length) {
            MathimationsLib.internalWarn("[registerAnimation] Invalid layer ", layerIndex, " for entity '", entity, "' This entity only has ", layers.length, " layers");
            return;
        }
        layers[layerIndex].registerAnimation(animationId, animation);
    }

    public void playAnimation(byte layerIndex, short animationId) {
        if (layerIndex < 0 || layerIndex >= layers.length) {
            MathimationsLib.internalWarn("[playAnimation] Invalid layer ", layerIndex, " for entity '", entity, "' This entity only has ", layers.length, " layers");
            return;
        }
        // The context carries the delta and time from the last updatePose with partial ticks 0, so
        // a newly started state's start time is the entity time of the previous frame.
        layers[layerIndex].playAnimation(animationId, createAnimatorContext(0));
    }

    public void stopAnimation(byte layerIndex, short animationId, float transitionTime) {
        if (layerIndex < 0 || layerIndex >= layers.length) {
            MathimationsLib.internalWarn("[stopAnimation] Invalid layer ", layerIndex, " for entity '", entity, "' This entity only has ", layers.length, " layers");
            return;
        }
        layers[layerIndex].stopAnimation(animationId, transitionTime);
    }

    public void stopLayer(byte layerIndex, float transitionTime) {
        if (layerIndex < 0 || layerIndex >= layers.length) {
            MathimationsLib.internalWarn("[stopLayer] Invalid layer ", layerIndex, " for entity '", entity, "' This entity only has ", layers.length, " layers");
            return;
        }
        layers[layerIndex].stopAll(transitionTime);
    }

    public void playAnimationIf(byte layerIndex, short animationId, IAnimationCondition condition) {
        if (layerIndex < 0 || layerIndex >= layers.length) {
            MathimationsLib.internalWarn("[playAnimationIf] Invalid layer ", layerIndex, " for entity '", entity, "' This entity only has ", layers.length, " layers");
            return;
        }
        layers[layerIndex].playAnimationIf(animationId, createAnimatorContext(0), condition);
    }

    public Pose updatePose(float partialTicks) {
        long timeMillis = System.currentTimeMillis();
        // A stored timestamp of 0 would make the delta the whole clock value, so it is treated as
        // no time having passed.
        if (lastUpdateMillis == 0) {
            lastUpdateMillis = timeMillis;
        }

        delta = (timeMillis - lastUpdateMillis) / 1000.0;
        timeSinceStart += delta;

        lastUpdateMillis = timeMillis;
        AnimatorContext animatorCtx = createAnimatorContext(partialTicks);

        Pose buildingPose = defaultPose.copy();
        // Higher indices run first and each layer blends over the pose built so far, so layer 0 is
        // applied last and takes precedence. A layer at weight 0.4 keeps 60 percent of what the
        // higher layers produced.
        for (int i = layers.length - 1; i >= 0; i--) {
            AnimationLayer<E> layer = layers[i];
            if (layer.isInactive()) {
                continue;
            }

            AnimationContext ctx = new AnimationContext(buildingPose, animatorCtx, 0);
            buildingPose = layer.update(entity, ctx);
        }

        applyPose(buildingPose);
        return buildingPose;
    }

    @NotNull
    private AnimatorContext createAnimatorContext(float partialTicks) {
        return new AnimatorContext(delta, timeSinceStart, partialTicks);
    }

    private void applyPose(Pose pose) {
        // Names come from modelInfo and are looked up in both the pose and the parts map, so they
        // rely on matching the keys built by updateModelParts.
        for (String partName : modelInfo.getPartNames()) {
            ModelPartState partState = pose.getPart(partName);
            partState.applyTo(parts.get(partName));
        }
    }

    private void updateModelParts() {
        parts.clear();
        parts.put("ROOT", modelInfo.root());

        // Each child path is walked segment by segment from the root. For example, "body/head"
        // resolves to root.getChild("body").getChild("head") and is stored under "body/head"; the
        // root itself is stored as "ROOT".
        for (String childName : modelInfo.children()) {
            String[] nameParts = childName.split("/");
            ModelPart currentPart = modelInfo.root();

            StringBuilder keyBuilder = new StringBuilder();
            for (String namePart : nameParts) {
                if (currentPart == null) break;
                currentPart = currentPart.getChild(namePart);
                if (!keyBuilder.isEmpty()) keyBuilder.append("/");
                keyBuilder.append(namePart);
            }

            if (currentPart != null) {
                parts.put(keyBuilder.toString(), currentPart);
            }
        }
        Set<String> keys = parts.keySet();
        // Snapshots each part's state at construction. Every update starts from a copy of this
        // snapshot rather than from the parts' current state.
        this.defaultPose = Pose.createDefault(keys);
        for (String partName : keys) {
            ModelPart part = parts.get(partName);
            this.defaultPose.setPart(partName, ModelPartState.fromPart(part));
        }
    }

    /**
     * Calls resetPose on every resolved part; layer state and registrations are untouched.
     */
    public void reset() {
        for (Map.Entry<String, ModelPart> part : parts.entrySet()) {
            part.getValue().resetPose();
        }
    }

    public int getLayerCount() {
        return layers.length;
    }
}
