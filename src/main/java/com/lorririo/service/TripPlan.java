package com.lorririo.service;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A trip plan: where and when the customer travels, and which cards go along.
 */
public class TripPlan implements Serializable {

	public String serno = "";
	public String creationDate = "";
	public String modifyDate = "";
	public String instructions = "";
	public String requesterId = "";
	public ArrayList<PlanCard> cards = new ArrayList<PlanCard>();
	public Destination destination = new Destination();

	/**
	 * The plan's one destination.
	 */
	public static class Destination implements Serializable {
		public String serno = "";
		public String country = "";
		public String startDate = "";
		public String endDate = "";
	}
}
