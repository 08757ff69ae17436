package dk.au.perpos.spatialsupport.position;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/**
 * Abstract base class for implementing the Position interface
 */
public abstract class PositionBase implements Position {

	/**
	 * The unchangeable UUID of 'this'
	 */
	private final UUID uuid;

	/**
	 * A null UUID makes equals throw NullPointerException.
	 */
	public PositionBase(UUID uuid) {
		this.uuid = uuid;
	}

	@Override
	public UUID getSourceUUID() {
		return uuid;
	}

	@Override
	public boolean equals(Object o) {
		// Positions are equal when either the UUIDs match or the CRS and coordinate arrays match.
		// Two different points can therefore be equal if they share a UUID.
		if (o instanceof Position) {
			Position pos = (Position) o;
			// Equality checks uuid values for equality. If true, objects should
			// be identical in each field.
			if (this.getSourceUUID().equals(pos.getSourceUUID())) {
				return true;
			} else if (this.getCRS().equals(pos.getCRS())
					&& Arrays.equals(this.getPosition(), pos.getPosition())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Built from the CRS and coordinates only, as positions with the same UUID should be
		// identical in each field.
		return 31 * getCRS().hashCode() + Arrays.hashCode(getPosition());
	}

	@Override
	public String toString() {
		// Locale.US keeps the output independent of the default locale.
		return String.format(Locale.US, "%s:(%s)", this.getCRS(),
				Arrays.toString(this.getPosition()));
	}
}
