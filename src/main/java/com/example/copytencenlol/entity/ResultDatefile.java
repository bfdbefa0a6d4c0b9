/*
 * Receives the attachment details returned after an image upload, all as strings through setters:
 * aid, file_name, filesize, attachment and url. None of them has a getter in this class.
 */
package com.example.copytencenlol.entity;

/**
 * 上传图片返回的附件信息
 */
public class ResultDatefile {
	private String aid;
	private String file_name;
	private String filesize;
	private String attachment;
	private String url;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
