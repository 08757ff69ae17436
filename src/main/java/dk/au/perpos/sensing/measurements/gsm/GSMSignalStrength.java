package dk.au.perpos.sensing.measurements.gsm;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.UUID;

/**
 * This class represent a measurement of the GSM signal strength and other GSM signal parameters.
 */
public class GSMSignalStrength implements Measurement {
    //This is the id of the measurement
    UUID id;

    //This is the time when the measurement was made
    long time;

    //The cell ID
    private int cellid;

    //The location area code
    private int lac;

    //The signal strength at that time
    private int signalstrength;

    //The bit error rate of the signal
    private int biterrorrate;

    //PSC for UMTS
    private int psc;

    //Network type
    private int networktype;

    /**
     * Constructs a measurement of the GSM signal strength
     * @param time The time of the measurement
     * @param cellid The cell ID
     * @param lac The location area code
     * @param psc The primary scrambling code
     * @param networktype The network type
     * @param signalstrength The signal strength
     * @param biterrorrate The error rate
     */
    public GSMSignalStrength(long time, int cellid, int lac, int psc, int networktype, int signalstrength, int biterrorrate) {
        this.time = time;
        this.cellid = cellid;
        this.lac = lac;
        this.signalstrength = signalstrength;
        this.biterrorrate = biterrorrate;
        this.psc = psc;
        this.networktype = networktype;
        // Each call makes a new random id, so two measurements with identical readings still
        // differ by id.
        this.id = UUID.randomUUID();
    }
    
    /**
     * Constructs a measurement of the GSM signal strength
     * @param time The time of the measurement
     * @param cellid The cell ID
     * @param lac The location area code
     * @param psc The primary scrambling code
     * @param networktype The network type
     * @param signalstrength The signal strength
     * @param biterrorrate The error rate
     * @param id The id of the measurement
     */
    public GSMSignalStrength(long time, int cellid, int lac, int psc, int networktype, int signalstrength, int biterrorrate, UUID id) {
        // Use this constructor when rebuilding a known measurement, so its id is kept rather than
        // regenerated.
        this.time = time;
        this.cellid = cellid;
        this.lac = lac;
        this.signalstrength = signalstrength;
        this.biterrorrate = biterrorrate;
        this.psc = psc;
        this.networktype = networktype;
        this.id = id;
    }
    
    /**
     * Returns the measurement data. It is an object array with the id, time, cellid, lac, signalstrength and biterrorrate
     */
    @Override
    public Object getData() {
        //Return an array of the measured data
        return new Object[]{id, time, cellid, lac, signalstrength, biterrorrate};
    }

    /**
     * Returns the id of the measurement
     */
    @Override
    public UUID getID() {
        return id;
    }

    /**
     * Returns the time of the measurement
     */
    @Override
    public long getTimeOfMeasurement() {
        return time;
    }
    
    /**
     * Returns the cell ID
     * @return The cell id
     */
    public int getCellID() {
        return cellid;
    }
    
    /**
     * Returns the location area code
     * @return The LAC
     */
    public int getLAC() {
        return lac;
    }
    
    /**
     * For UMTS this method returns the Primary Scrambling Code
     * @return The PSC
     */
    public int getPSC() {
    	// The value is whatever was passed in; nothing here checks that the network is UMTS.
    	return psc;
    }
    
    /**
     * Returns the type of network
     */
    public int getNetworkType() {
    	return networktype;
    }
    
    /**
     * Returns the signal strength.
     * @return The signal strength
     */
    public int getSignalStrength() {
    	return signalstrength;
    }
    
    /**
     * Returns the bit error rate.
     * @return The bit error rate
     */
    public int getBitErrorRate() {
    	return biterrorrate;
    }
}
