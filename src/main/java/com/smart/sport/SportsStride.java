/*
 * Holds a pitch and stride pair, with static methods that hand single pairs or lists straight to
 * StrideDbHelper for saving, updating the standard set and reading back. Instances hold no other
 * state; the no-argument constructor leaves pitch 0 and stride 0.0.
 */
package com.smart.sport;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class SportsStride {

	private int pitch = 0;
	private double stride = 0;
	
	public SportsStride(){
		
	}
	
	public SportsStride(int pitch , double stride){
		this.pitch = pitch;
		this.stride = stride;
	}

	public static void save( List<SportsStride> sportsStrides ){
		StrideDbHelper.save(sportsStrides);
	}
	
	public static void updateStandard(List<SportsStride> sportsStrides){
		StrideDbHelper.updateStandard(sportsStrides);
	}
	
	public static ArrayList<SportsStride> getSportsStrides(){
		return StrideDbHelper.getSportsStrides();
	}
	
	public static void upate( int pitch , double stride ){
		StrideDbHelper.upate(pitch, stride);
	}
	
	public static SparseArray<Double> getStrides(){
		return StrideDbHelper.getStrides();
	}
	
	public int getPitch() {
		return pitch;
	}

	public void setPitch(int pitch) {
		this.pitch = pitch;
	}

	public double getStride() {
		return stride;
	}

	public void setStride(double stride) {
		this.stride = stride;
	}
	
}
