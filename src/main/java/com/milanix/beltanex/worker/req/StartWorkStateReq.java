/*
 * Carries a work state, a type and a transport mode, and writes them as
 * "3012,<state>,<type>,<mode>"; the constructor overwrites the default type of 1.
 */
package com.milanix.beltanex.worker.req;

public class StartWorkStateReq {
	private int  WorkState;
	private int type = 1;
	/**
	 * Starts empty, so without setTransportMode the line ends in a comma: state 1 and type 2 give
	 * "3012,1,2,".
	 */
	private String transportMode = "";
	
	public StartWorkStateReq(int workState,int type){
		WorkState = workState;
		this.type = type;
	}
	
	public String toString(){
		return "3012,"+WorkState+","+type+","+transportMode;
	}

	public String getTransportMode() {
		return transportMode;
	}

	public void setTransportMode(String transportMode) {
		this.transportMode = transportMode;
	}

	public int getWorkState() {
		return WorkState;
	}

	public void setWorkState(int workState) {
		WorkState = workState;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
}
