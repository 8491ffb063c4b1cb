/*
 * Holds one message row as Gson reads it from the server's JSON and converts it into the
 * ShowMessage used by the list. Conversion copies the text, key and dates, looks up the sender's
 * name and, for rows flagged with an image, builds the image file path.
 */
package com.jalralor.showcase.showmessage;

import android.content.Context;

import com.jalralor.showcase.storage.Folder;

import java.io.File;

public class ShowMessageJSON 
{

	/**
	 * Field names must stay equal to the JSON keys, since Gson matches them by name.
	 */
	private String key_id;
	private String show_id;
	private String parent_key;
	private String link_key;
	private String status;
	private int active;
	private String description;
	private int type;
	private String client_id;
	private int sub_type;
	private int modified;
	private String create_date;
	private String updated;



	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id)
	{
		this.key_id = key_id;
	}
	
	public String getShow_id() {
		return show_id;
	}

	public void setShow_id(String show_id) {
		this.show_id = show_id;
	}

	public String getParent_key() {
		return parent_key;
	}

	public void setParent_key(String parent_key) {
		this.parent_key = parent_key;
	}

	public String getLink_key() {
		return link_key;
	}

	public void setLink_key(String link_key) {
		this.link_key = link_key;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public int getSub_type() {
		return sub_type;
	}

	public void setSub_type(int sub_type) {
		this.sub_type = sub_type;
	}

	public int getModified() {
		return modified;
	}

	public void setModified(int modified) {
		this.modified = modified;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}
	
	public ShowMessage convertToShowMessage(Context context)
	{
		ShowMessage showMessage = new ShowMessage();
		showMessage.setUpdated(getUpdated());
		showMessage.setNotificationDate(getCreate_date());
		showMessage.setNotificationKey(getKey_id());
		showMessage.setNotificationMessage(getDescription());
		showMessage.setNotificationSenderKey(getParent_key());
		// parent_key is treated as the sender's key; its display name comes from
		// ShowMessagesUtils.getName.
		String senderName = ShowMessagesUtils.getName(getParent_key(),context);
		showMessage.setNotificationSender(senderName);
		// Any non-zero modified value marks the message as having an image; zero means none, and
		// no path is set.
		showMessage.setImage(getModified() != 0);
		if(showMessage.getImage())
		{
			// Path is the current show folder, a separator, the message key and ".png"; a key "k1"
			// gives <folder>/k1.png.
			String imageFilePath = Folder.getInstance(context).getCurrentShowFolder() + File.separator + showMessage.getNotificationKey() + ".png";
			showMessage.setImageFilePath(imageFilePath);
		}
		return showMessage;
	}
}
