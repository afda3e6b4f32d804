/*
 * Holds a mutable pose for one model part: rotation in radians, per-axis scale and pivot position.
 * The pose can be seeded from a ModelPart's initial pose or from a PartPose. Callers change it
 * with absolute setters, relative rotate and translate helpers, or lerp toward another state. They
 * then write it back with applyTo, which replaces the part's position, rotation and scale with
 * these nine values.
 */
package dev.soldevel.mathimations.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

public class ModelPartState {
    private float pitch, yaw, roll;
    private float scaleX, scaleY, scaleZ;
    private float pivotX, pivotY, pivotZ;
    /**
     * Identity pose with zero rotation and pivot and unit scale; outside the package and
     * subclasses it is reached only through createDefault.
     */
    protected ModelPartState() {
        this.pitch = 0;
        this.yaw = 0;
        this.roll = 0;
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.scaleZ = 1f;
        this.pivotX = 0;
        this.pivotY = 0;
        this.pivotZ = 0;
    }

    public static ModelPartState createDefault() {
        return new ModelPartState();
    }

    /**
     * Reads position and rotation from the part's initial pose, not its current fields, but reads
     * scale from the current fields; fromPart does the same.
     */
    public ModelPartState(ModelPart part) {
        this(part.getInitialPose(), new Vector3f(part.xScale, part.yScale, part.zScale));
    }

    /**
     * PartPose xRot, yRot and zRot become pitch, yaw and roll, and its x, y and z become the
     * pivot.
     */
    public ModelPartState(PartPose transform, Vector3f scale) {
        this.pitch = transform.xRot;
        this.yaw = transform.yRot;
        this.roll = transform.zRot;
        this.scaleX = scale.x;
        this.scaleY = scale.y;
        this.scaleZ = scale.z;
        this.pivotX = transform.x;
        this.pivotY = transform.y;
        this.pivotZ = transform.z;
    }

    /**
     * All fields are primitive floats, so later edits to either state never affect the other.
     */
    public ModelPartState(ModelPartState other) {
        this.pitch = other.pitch;
        this.yaw = other.yaw;
        this.roll = other.roll;
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
        this.scaleZ = other.scaleZ;
        this.pivotX = other.pivotX;
        this.pivotY = other.pivotY;
        this.pivotZ = other.pivotZ;
    }

    public static ModelPartState fromPart(ModelPart part) {
        return new ModelPartState(part.getInitialPose(), new Vector3f(part.xScale, part.yScale, part.zScale));
    }

    /**
     * Moves this state in place by fraction lerp toward other on all nine fields, blending angles
     * linearly with no wrap-around. For example, pitch 0.2 toward 1.0 with lerp 0.25 gives 0.2 +
     * 0.25 * 0.8 = 0.4; lerp 0 keeps this state and lerp 1 copies other.
     */
    public void lerp(ModelPartState other, float lerp) {
        pitch = Mth.lerp(lerp, this.pitch, other.pitch);
        yaw = Mth.lerp(lerp, this.yaw, other.yaw);
        roll = Mth.lerp(lerp, this.roll, other.roll);
        scaleX = Mth.lerp(lerp, this.scaleX, other.scaleX);
        scaleY = Mth.lerp(lerp, this.scaleY, other.scaleY);
        scaleZ = Mth.lerp(lerp, this.scaleZ, other.scaleZ);
        pivotX = Mth.lerp(lerp, this.pivotX, other.pivotX);
        pivotY = Mth.lerp(lerp, this.pivotY, other.pivotY);
        pivotZ = Mth.lerp(lerp, this.pivotZ, other.pivotZ);
    }

    public void applyTo(ModelPart modelPart) {
        if (modelPart == null) return;

        // resetPose runs first, and the assignments below then overwrite the part's position,
        // rotation and scale with this state's values.
        modelPart.resetPose();

        modelPart.x = pivotX;
        modelPart.y = pivotY;
        modelPart.z = pivotZ;

        modelPart.xRot = pitch;
        modelPart.yRot = yaw;
        modelPart.zRot = roll;

        modelPart.xScale = scaleX;
        modelPart.yScale = scaleY;
        modelPart.zScale = scaleZ;
    }

    public float getPitch() {
        return this.pitch;
    }
    public float getYaw() {
        return this.yaw;
    }
    public float getRoll() {
        return this.roll;
    }
    public float getScaleX() {
        return this.scaleX;
    }
    public float getScaleY() {
        return this.scaleY;
    }
    public float getScaleZ() {
        return this.scaleZ;
    }
    public float getPivotX() {
        return this.pivotX;
    }
    public float getPivotY() {
        return this.pivotY;
    }
    public float getPivotZ() {
        return this.pivotZ;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }
    /**
     * Takes degrees and stores radians, so 90 becomes about 1.5708.
     */
    public void setPitchDeg(float pitch) {
        this.pitch = (float) Math.toRadians(pitch);
    }
    public void setYaw(float yaw) {
        this.yaw = yaw;
    }
    public void setYawDeg(float yaw) {
        this.yaw = (float) Math.toRadians(yaw);
    }
    public void setRoll(float roll) {
        this.roll = roll;
    }
    public void setRollDeg(float roll) {
        this.roll = (float) Math.toRadians(roll);
    }

    /**
     * Values are stored as radians with no conversion.
     */
    public void setRotation(float pitch, float yaw, float roll) {
        this.setPitch(pitch);
        this.setYaw(yaw);
        this.setRoll(roll);
    }

    public void setRotationDeg(float pitch, float yaw, float roll) {
        this.setPitchDeg(pitch);
        this.setYawDeg(yaw);
        this.setRollDeg(roll);
    }

    /**
     * Aliases of the radian setters, where X is pitch, Y is yaw and Z is roll.
     */
    public void setRotationX(float angle) {
        this.setPitch(angle);
    }
    public void setRotationY(float angle) {
        this.setYaw(angle);
    }
    public void setRotationZ(float angle) {
        this.setRoll(angle);
    }

    /**
     * Adds angle in radians to the current value, so repeated calls accumulate rather than
     * replace.
     */
    public void rotateX(float angle) {
        this.setPitch(pitch + angle);
    }
    public void rotateY(float angle) {
        this.setYaw(yaw + angle);
    }
    public void rotateZ(float angle) {
        this.setRoll(roll + angle);
    }

    public void setScaleX(float scale) {
        this.scaleX = scale;
    }
    public void setScaleY(float scale) {
        this.scaleY = scale;
    }
    public void setScaleZ(float scale) {
        this.scaleZ = scale;
    }
    public void setScale(float scaleX, float scaleY, float scaleZ) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleZ = scaleZ;
    }
    /**
     * Uniform overload that sets all three axes to one value.
     */
    public void setScale(float scale) {
        this.scaleX = scale;
        this.scaleY = scale;
        this.scaleZ = scale;
    }

    public void setPivot(float x, float y, float z) {
        this.pivotX = x;
        this.pivotY = y;
        this.pivotZ = z;
    }

    public void setPivotX(float x) {
        this.pivotX = x;
    }
    public void setPivotY(float y) {
        this.pivotY = y;
    }
    public void setPivotZ(float z) {
        this.pivotZ = z;
    }

    /**
     * Offsets the pivot from where it is now; for example, pivot (0, 24, 0) translated by (0, -2,
     * 1) becomes (0, 22, 1).
     */
    public void translate(float x, float y, float z) {
        this.setPivot(pivotX + x, pivotY + y, pivotZ + z);
    }

    public void translateX(float x) {
        this.setPivotX(pivotX + x);
    }
    public void translateY(float y) {
        this.setPivotY(pivotY + y);
    }
    public void translateZ(float z) {
        this.setPivotZ(pivotZ + z);
    }

    public ModelPartState copy() {
        return new ModelPartState(this);
    }

    @Override
    public String toString() {
        return "ModelPartState{" +
                "pitch=" + pitch +
                ", yaw=" + yaw +
                ", roll=" + roll +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                ", scaleZ=" + scaleZ +
                ", pivotX=" + pivotX +
                ", pivotY=" + pivotY +
                ", pivotZ=" + pivotZ +
                '}';
    }

}
