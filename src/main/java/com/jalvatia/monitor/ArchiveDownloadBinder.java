/*
 * Binder handed out by the download service. Each queue call goes straight to the service, which
 * guards its queue set with a lock.
 */
package com.jalvatia.monitor;

/**
 * 下载服务的Binder
 */
final class ArchiveDownloadBinder extends ArchiveDownloadQueueStub {
	private ArchiveDownloadService service;

	ArchiveDownloadBinder(ArchiveDownloadService service) {
		this.service = service;
	}

	@Override
	public boolean isAddedToDownloadQueue(String url) {
		return service.isQueued(url);
	}

	@Override
	public void addToDownloadQueue(String url) {
		service.enqueue(url);
	}

	@Override
	public int getSize() {
		return service.queueSize();
	}
}
