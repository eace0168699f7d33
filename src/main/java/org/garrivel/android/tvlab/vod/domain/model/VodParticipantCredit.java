/*
 * A credit for one participant: a name, a role and a list of photo URIs, all fixed at
 * construction. The list is stored and returned as the same reference that was passed in.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import android.net.Uri;

import java.util.List;

public class VodParticipantCredit {

	private String name;
	private VodParticipantRole role;
	private List<Uri> photoUris;

	public VodParticipantCredit(String name, VodParticipantRole role, List<Uri> photoUris) {
		this.name = name;
		this.role = role;
		this.photoUris = photoUris;
	}

	public String getName() {
		return name;
	}

	public VodParticipantRole getRole() {
		return role;
	}

	public List<Uri> getPhotoUris() {
		return photoUris;
	}

}
