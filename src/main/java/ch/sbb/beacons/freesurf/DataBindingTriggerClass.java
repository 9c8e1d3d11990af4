/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package ch.sbb.beacons.freesurf;

public class DataBindingTriggerClass {
}
