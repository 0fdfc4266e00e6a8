/*
 * Parses dotted numeric version strings, dropping any "-beta" marker, and orders them part by part
 * as integers.
 */
package com.lorrovia.netguard;

public class Version implements Comparable<Version> {
	private String version;

	public Version(String version) {
		this.version = version.replace("-beta", "");
	}

	public String toString() {
		return version;
	}

	public int compareTo(Version that) {
		String[] thisParts = this.version.split("\\.");
		String[] thatParts = that.version.split("\\.");
		// Missing trailing parts count as zero, so "1.2" equals "1.2.0"; a non-numeric part makes
		// parseInt throw NumberFormatException.
		int length = Math.max(thisParts.length, thatParts.length);
		for (int i = 0; i < length; i++) {
			int thisPart = i < thisParts.length ?
					Integer.parseInt(thisParts[i]) : 0;
			int thatPart = i < thatParts.length ?
					Integer.parseInt(thatParts[i]) : 0;
			if (thisPart < thatPart)
				return -1;
			if (thisPart > thatPart)
				return 1;
		}
		return 0;
	}
}
