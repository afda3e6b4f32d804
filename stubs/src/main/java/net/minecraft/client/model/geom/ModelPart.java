package net.minecraft.client.model.geom;

import java.util.Map;

/**
 * Stand-in for Minecraft's ModelPart: a transform and named children, without cubes or rendering.
 */
public class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1.0F, yScale = 1.0F, zScale = 1.0F;
    private final Map<String, ModelPart> children;
    private final PartPose initialPose;

    public ModelPart(PartPose initialPose, Map<String, ModelPart> children) {
        this.initialPose = initialPose;
        this.children = children;
        resetPose();
    }

    public PartPose getInitialPose() {
        return initialPose;
    }

    public void resetPose() {
        x = initialPose.x;
        y = initialPose.y;
        z = initialPose.z;
        xRot = initialPose.xRot;
        yRot = initialPose.yRot;
        zRot = initialPose.zRot;
        xScale = 1.0F;
        yScale = 1.0F;
        zScale = 1.0F;
    }

    /**
     * A missing child gives null here, unlike Minecraft, which throws NoSuchElementException.
     */
    public ModelPart getChild(String name) {
        return children.get(name);
    }
}
