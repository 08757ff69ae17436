package dk.au.perpos.sensing.measurements.wifi;

import dk.au.perpos.sensing.measurements.Measurement;

import java.util.UUID;

/**
 * This class represent a measurement from a WiFi positioning system.
 *
 * This measurement comes from a positioning technology
 * that can be used to determine the target position for a specific mac address.
 * The position is a 3 dimensional position (x,y,z).
 * The coordinate system the position is represented in is given
 * in coordinateSystemFrame.
 * The accuracy values represent the possible error in the measurement.
 *
 * The x,y,z - is the location representation in the coordinate frame.
 *
 */
public class WiFiMeasurement implements Measurement {
    //The position - the coordinates are x,y,z.
    private double x;
    private double y;
    private double z;

    //The coordinate frame the position is represented in.
    private String coordinateSystemFrame;

    /**
     * A symbolic name carried alongside the coordinates; it is stored and returned unchanged.
     */
    private String symbolicID;

    //The mac address of the measurement
    private String targetMac;

    //This is the time when the measurement was made
    private long timeStamp;

    //The horizontal and vertical accuracy of the position
    private double horizontalAccuracy;
    private double verticalAccuracy;
    
    //This is the id of the measurement
    private UUID id;

    /**
     * There is no constructor that makes an id, so the caller must supply one, and it may be null.
     */
    public WiFiMeasurement(double x, double y, double z,
                           String coordinateSystemFrame, String symbolicID,
                           String targetMac, long timeStamp,
                           double horizontalAccuracy,
                           double verticalAccuracy, UUID id) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.coordinateSystemFrame = coordinateSystemFrame;

        this.symbolicID = symbolicID;

        this.targetMac = targetMac;

        this.timeStamp = timeStamp;

        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        
        this.id = id;
    }

    /**
     * Returns the measurement data. It is an object array with the:
     * # index 0 position x: double
     * # index 1 position y: double
     * # index 2 position z: double
     * # index 3 coordinate system frame: string
     * # index 4 symbolic id: string
     * # index 5 target mac: string
     * # index 6 time of measurement: long
     * # index 7 horizontal accuracy: double
     * # index 8 vertical accuracy: double
     * @return The measurement data
     */
    @Override
    public Object getData() {
        //Return an array of the measurement data
        return new Object[]{x, y, z, coordinateSystemFrame, symbolicID, targetMac, timeStamp, horizontalAccuracy, verticalAccuracy};
    }

    /**
     * Returns the id of the measurement
     * @return The measurement id
     */
    @Override
    public UUID getID() {
        return id;
    }

    /**
     * Returns the time of the measurement
     * @return The time of the measurement
     */
    @Override
    public long getTimeOfMeasurement() {
        return timeStamp;
    }

    public String getTargetMac() {
        return targetMac;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public String getCoordinateSystemFrame() {
        return coordinateSystemFrame;
    }

    public String getSymbolicID() {
        return symbolicID;
    }

    public double getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public double getVerticalAccuracy() {
        return verticalAccuracy;
    }

}
