/*
 * Holds an iBeacon's UUID, major and minor as strings. Builder allocates the beacon in its
 * constructor and its setters write into that object, so build() returns the same instance and
 * later setter calls still change it. equals compares all three fields null-safely and ignores the
 * inherited timestamp. hashCode combines the same three fields, which keeps the two consistent.
 */
package ch.sbb.freesurf.sdk.beacon;

/**
 * Data class for containing iBeacon beacons.
 */
public class IBeacon extends FSBeacon {
    private String uuid;
    private String major;
    private String minor;

    private IBeacon() {
    }

    /**
     * The getters are package-private, so only code in this package can read the identifiers.
     */
    String getUuid() {
        return uuid;
    }

    String getMajor() {
        return major;
    }

    String getMinor() {
        return minor;
    }

    @Override
    public String toString() {
        return "IBeacon{" +
               "uuid='" + this.uuid +
               '\'' +
               ", major='" + this.major +
               '\'' +
               ", minor='" + this.minor +
               '\'' +
               "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IBeacon iBeacon = (IBeacon) o;

        if (this.uuid != null ? !this.uuid.equals(iBeacon.uuid) : iBeacon.uuid != null) return false;
        if (this.major != null ? !this.major.equals(iBeacon.major) : iBeacon.major != null) return false;
        return this.minor != null ? this.minor.equals(iBeacon.minor) : iBeacon.minor == null;
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in with the multiplier 31 and a null field adds 0; for
        // example, three null fields give 0.
        int result = this.uuid != null ? this.uuid.hashCode() : 0;
        result = 31 * result + (this.major != null ? this.major.hashCode() : 0);
        result = 31 * result + (this.minor != null ? this.minor.hashCode() : 0);
        return result;
    }

    public static class Builder {
        private final IBeacon iBeacon;

        public Builder() {
            iBeacon = new IBeacon();
        }

        public IBeacon build() {
            return iBeacon;
        }

        public Builder setUuid(String uuid) {
            iBeacon.uuid = uuid;
            return this;
        }

        public Builder setMajor(String major) {
            iBeacon.major = major;
            return this;
        }

        public Builder setMinor(String minor) {
            iBeacon.minor = minor;
            return this;
        }
    }
}
