package dev.soldevel.mathimations.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The states of a model's parts, by slash-joined part name.
 */
public class Pose {
    private final Map<String, ModelPartState> parts = new HashMap<>();

    public static Pose createDefault(Set<String> partNames) {
        Pose pose = new Pose();
        for (String partName : partNames) {
            pose.setPart(partName, ModelPartState.createDefault());
        }
        return pose;
    }

    public Set<String> getPartNames() {
        return parts.keySet();
    }

    /**
     * Returns null for a name this pose does not hold.
     */
    public ModelPartState getPart(String partName) {
        return parts.get(partName);
    }

    public void setPart(String partName, ModelPartState state) {
        parts.put(partName, state);
    }

    /**
     * Deep copy: every part state is copied too.
     */
    public Pose copy() {
        Pose pose = new Pose();
        for (Map.Entry<String, ModelPartState> part : parts.entrySet()) {
            pose.setPart(part.getKey(), part.getValue().copy());
        }
        return pose;
    }
}
