/*
 * Calls the connect endpoint with Qocc's URL parameters and passes any non-null response to
 * Qocc.parseUpdateResponse; a null response is ignored.
 */
package com.valneno.sdkoffer;

/**
 * 积分墙连接，读取新版本信息
 */
final class InitRunnable implements Runnable {
	private Qocc qocc;

	InitRunnable(Qocc qocc) {
		this.qocc = qocc;
	}

	public final void run() {
		String r = Qocc.httpConnector.connectToURL(QuMiOfferConstants.baseExpUrl + QuMiOfferConstants.connectPath, Qocc.getURLParams());
		if (r != null)
			Qocc.parseUpdateResponse(r);
	}
}
