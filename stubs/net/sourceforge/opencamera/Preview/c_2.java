package net.sourceforge.opencamera.Preview;

/**
 * Stand-in for the camera app's preview listener type (application source that no registry
 * serves), which ApplicationInterface takes and drops.
 */
public interface c_2 {
}
