/*
 * Stand-in for XCL-Charts' pie slice (org.xclcharts.chart.PieData): a key, a slice colour and a
 * percentage, read back by the app's ring chart (ResultHrCircleCharLayoutView).
 */
package org.xclcharts.chart;

public class PieData {

	private String key;
	private int sliceColor;
	private double percentage;

	public void setKey(String key) {
		this.key = key;
	}

	public void setSliceColor(int sliceColor) {
		this.sliceColor = sliceColor;
	}

	public int getSliceColor() {
		return sliceColor;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public double getPercentage() {
		return percentage;
	}
}
