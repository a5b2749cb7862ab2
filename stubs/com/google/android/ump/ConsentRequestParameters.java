// Stand-in for the User Messaging Platform consent SDK (not served by any registry here): no form is ever required.
package com.google.android.ump;

public class ConsentRequestParameters {
	public static class Builder {
		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
