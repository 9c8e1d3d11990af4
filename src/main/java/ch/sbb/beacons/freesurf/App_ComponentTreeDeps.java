/*
 * Declares an empty final class with no fields or methods.
 */
package ch.sbb.beacons.freesurf;

public final class App_ComponentTreeDeps {}
