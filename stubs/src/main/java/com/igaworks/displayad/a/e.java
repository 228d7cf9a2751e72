// Stand-in for the IGAWorks display-ad SDK's request kinds (the ad service is not here).
package com.igaworks.displayad.a;

public enum e {
	REQEUST
}
