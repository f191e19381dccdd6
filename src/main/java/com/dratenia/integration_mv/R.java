package com.dratenia.integration_mv;

public final class R {
	private R() {
	}
}
