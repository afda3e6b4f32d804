package dev.soldevel.mathimations.model;

import dev.soldevel.mathimations.interfaces.IModelPartChildAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Holds information about a ModelPart and its children.
 *
 * @param root The root ModelPart.
 * @param children List of child names (flattened hierarchy).
 */
public record ModelInfo(ModelPart root, List<String> children) {
    /**
     * Creates ModelInfo from a root ModelPart by flattening its children.
     *
     * @param root Root ModelPart.
     * @return ModelInfo instance, or empty if root is null.
     */
    public static Optional<ModelInfo> getInfo(ModelPart root) {
        if (root == null) return Optional.empty();
        Map<String, ModelPart> parts = new HashMap<>();
        List<String> childNames = new ArrayList<>();
        // An empty parent name keeps top-level children unprefixed.
        processChildren(root, "", parts, childNames);
        return Optional.of(new ModelInfo(root, childNames));
    }
    /**
     * Returns all part names, including "ROOT".
     * @return Set of part names.
     */
    public Set<String> getPartNames() {
        Set<String> parts = new HashSet<>(children);
        // ROOT is not in children; a child literally named ROOT would merge with it in the set.
        parts.add("ROOT");
        return parts;
    }

    /**
     * Recursively processes children of a part, adding to the flattened map and names.
     *
     * @param part The parent part.
     * @param parentName The parent hierarchical name.
     * @param parts Map to store parts by name.
     * @param childNames List to store all hierarchical names.
     */
    private static void processChildren(ModelPart part, String parentName, Map<String, ModelPart> parts, List<String> childNames) {
        // Parts lacking the mixin interface contribute no children, so the list can end up empty.
        if (part instanceof IModelPartChildAccessor childAccessor) {
        Map<String, ModelPart> children = childAccessor.modelPartExtensions$getChildren();

        for (Map.Entry<String, ModelPart> childEntry : children.entrySet()) {
            // Names are slash-joined paths, e.g. child "leg" under "body" becomes "body/leg".
            String childName = parentName.isEmpty() ? childEntry.getKey() : parentName + "/" + childEntry.getKey();
            ModelPart childPart = childEntry.getValue();

            parts.put(childName, childPart);
            // Depth-first pre-order: a parent's name always precedes its descendants' names, and
            // siblings follow the map's iteration order.
            childNames.add(childName);

            processChildren(childPart, childName, parts, childNames);
        }
        }
    }
}
