/*
 * Request describing one flight: departure and destination airport codes, the flight date and
 * time, a ticket number and a traveler name. It also carries a reference and three serial numbers,
 * all as plain strings alongside the inherited requestInfo. The nine-argument constructor routes
 * each value through its own setter. The no-argument constructor leaves every field null, for
 * Jackson or for filling one setter at a time. No value is checked or converted anywhere in the
 * class.
 */
package com.lorririo.models.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FursanUpgradeRequestModel extends BaseRequestModel {

    @JsonProperty("departureAirportCode")
    private String departureAirportCode;

    @JsonProperty("destinationAirportCode")
    private String destinationAirportCode;

    /**
     * A raw string with no format check, so whatever date layout the caller builds is sent
     * unchanged.
     */
    @JsonProperty("flightDateTime")
    private String flightDateTime;

    @JsonProperty("reference")
    private String reference;

    /**
     * serno, transactionSerno and customerSerno are three distinct keys that all hold Strings.
     * Mixing them up compiles and sends each number under the wrong name.
     */
    @JsonProperty("serno")
    private String serno;

    @JsonProperty("ticketNumber")
    private String ticketNumber;

    @JsonProperty("travelerName")
    private String travelerName;

    @JsonProperty("transactionSerno")
    private String transactionSerno;

    @JsonProperty("customerSerno")
    private String customerSerno;

    public FursanUpgradeRequestModel() {

    }

    /**
     * Takes nine String parameters in a row, so the compiler cannot catch a swap, and this order
     * differs from the field order above. For example, passing the destination code before the
     * departure code sends each code under the other key.
     */
    public FursanUpgradeRequestModel(RequestInfoModel requestInfo, String reference, String serno, String ticketNumber,
                                     String departureAirportCode, String destinationAirportCode, String travelerName, String flightDateTime,
                                     String transactionSerno, String customerSerno ) {
        super(requestInfo);

        // Each setter writes only its own field, so the order of these calls does not affect the
        // result.
        setReference(reference);
        setSerno(serno);
        setTicketNumber(ticketNumber);
        setDepartureAirportCode(departureAirportCode);
        setDestinationAirportCode(destinationAirportCode);
        setTravelerName(travelerName);
        setFlightDateTime(flightDateTime);
        setTransactionSerno(transactionSerno);
        setCustomerSerno(customerSerno);
    }

    public String getCustomerSerno() {
        return customerSerno;
    }

    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    public String getDestinationAirportCode() {
        return destinationAirportCode;
    }

    public String getFlightDateTime() {
        return flightDateTime;
    }

    public String getReference() {
        return reference;
    }

    public String getSerno() {
        return serno;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getTransactionSerno() {
        return transactionSerno;
    }

    public String getTravelerName() {
        return travelerName;
    }

    public void setCustomerSerno(String customerSerno) {
        this.customerSerno = customerSerno;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        this.departureAirportCode = departureAirportCode;
    }

    public void setDestinationAirportCode(String destinationAirportCode) {
        this.destinationAirportCode = destinationAirportCode;
    }

    public void setFlightDateTime(String flightDateTime) {
        this.flightDateTime = flightDateTime;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSerno(String serno) {
        this.serno = serno;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setTransactionSerno(String transactionSerno) {
        this.transactionSerno = transactionSerno;
    }

    public void setTravelerName(String travelerName) {
        this.travelerName = travelerName;
    }
}
