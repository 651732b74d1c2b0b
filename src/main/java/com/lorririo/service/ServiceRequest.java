package com.lorririo.service;

import java.io.Serializable;

/**
 * A service request submitted earlier, as SearchByParam lists it.
 */
public class ServiceRequest implements Serializable {

	public String svcReqType = "";
	public String createDate = "";
	public String custMsg = "";
	public String svcReqId = "";
	public String svcReqStatus = "";
}
