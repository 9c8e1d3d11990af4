/*
 * Supplies PermissionEventBus instances, which need no dependencies; create always returns one
 * shared factory held in a lazily loaded holder class, while every get builds a new bus.
 */
package ch.sbb.beacons.freesurf.data;

import dagger.internal.Factory;

public final class PermissionEventBus_Factory implements Factory<PermissionEventBus> {
  @Override
  public PermissionEventBus get() {
    return newInstance();
  }

  public static PermissionEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PermissionEventBus newInstance() {
    return new PermissionEventBus();
  }

  private static final class InstanceHolder {
    private static final PermissionEventBus_Factory INSTANCE = new PermissionEventBus_Factory();
  }
}
