/*
 * Checked by playAnimationIf: true plays the animation, false leaves it off.
 */
package dev.soldevel.mathimations.interfaces;

public interface IAnimationCondition {
    boolean runAnimation();
}
