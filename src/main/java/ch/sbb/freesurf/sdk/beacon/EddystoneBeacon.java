/*
 * Holds an Eddystone beacon's EID and can only be built through the package-private Builder, which
 * creates the beacon in its constructor. equals and hashCode use only the EID, and two null EIDs
 * count as equal. The inherited timestamp is ignored, so two sightings of the same EID compare
 * equal.
 */
package ch.sbb.freesurf.sdk.beacon;

/**
 * Data class for containing Eddystone beacons.
 */
public class EddystoneBeacon extends FSBeacon {
    private String eid;

    private EddystoneBeacon() {
    }

    public String getEid() {
        return eid;
    }

    @Override
    public String toString() {
        return "EddystoneBeacon{" +
               "eid='" + this.eid +
               '\'' +
               "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EddystoneBeacon that = (EddystoneBeacon) o;

        return this.eid != null ? this.eid.equals(that.eid) : that.eid == null;
    }

    @Override
    public int hashCode() {
        return this.eid != null ? this.eid.hashCode() : 0;
    }

    public static class Builder {
        private final EddystoneBeacon eddystoneBeacon;

        Builder() {
            eddystoneBeacon = new EddystoneBeacon();
        }

        public EddystoneBeacon build() {
            // Returns the same instance on every call, so a setEid after build still changes the
            // beacon already handed out.
            return eddystoneBeacon;
        }

        Builder setEid(String eid) {
            eddystoneBeacon.eid = eid;
            return this;
        }
    }
}
