/*
 * Bundles a card's characteristics, details and limits into one JSON object, each as a nested
 * model, with the shared keyValues list and count. Jackson reads and writes the public fields
 * under their @JsonProperty names, and the getters and setters hand back or replace the nested
 * references directly, so a caller that edits a returned object edits this card's state.
 */
package com.lorririo.models.entities;

import com.lorririo.models.responses.CardDetailsResponseModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MainCardModel {
	
	@JsonProperty(value="cardCharacteristics")
	public CardCharacteristicsModel cardCharacteristics;
	
	/**
	 * Typed with the model from com.lorririo.models.responses, so changes to that class also change
	 * the shape of this nested JSON object.
	 */
	@JsonProperty(value="cardDetail")
	public CardDetailsResponseModel cardDetail;
	
	/**
	 * Null when the input has no cardLimits key, so callers reading limits need to check for it.
	 */
	@JsonProperty(value="cardLimits")
	public CardLimitsModel cardLimits;
	
	@JsonProperty(value="keyValues")
	public ArrayList<KeyValueModel> keyValues;
	
	@JsonProperty(value="keyValuesLength")
	public int keyValuesLength;

	public CardCharacteristicsModel getCardCharacteristics() {
		return cardCharacteristics;
	}

	public CardDetailsResponseModel getCardDetail() {
		return cardDetail;
	}

	public CardLimitsModel getCardLimits() {
		return cardLimits;
	}

	public ArrayList<KeyValueModel> getKeyValues() {
		return keyValues;
	}

	public int getKeyValuesLength() {
		return keyValuesLength;
	}

	public void setCardCharacteristics(CardCharacteristicsModel cardCharacteristics) {
		this.cardCharacteristics = cardCharacteristics;
	}

	public void setCardDetail(CardDetailsResponseModel cardDetail) {
		this.cardDetail = cardDetail;
	}

	public void setCardLimits(CardLimitsModel cardLimits) {
		this.cardLimits = cardLimits;
	}

	public void setKeyValues(ArrayList<KeyValueModel> keyValues) {
		this.keyValues = keyValues;
	}

	public void setKeyValuesLength(int keyValuesLength) {
		this.keyValuesLength = keyValuesLength;
	}

}
