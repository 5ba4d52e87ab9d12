package scale.model;

/**
 * Declares nothing of its own; all state and behaviour come from ValriVelConfig.
 */
public final class ScaleRecordEntry extends ValriVelConfig {
}
