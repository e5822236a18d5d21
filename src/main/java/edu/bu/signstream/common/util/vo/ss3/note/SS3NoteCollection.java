/*
 * Keeps notes in the order added and finds one by id with a linear scan, returning the first match
 * or null when none matches.
 */
package edu.bu.signstream.common.util.vo.ss3.note;

import java.util.ArrayList;

/**
 * The notes of a database in the order added.
 */
public class SS3NoteCollection
  {
	private ArrayList<SS3Note> notes = new ArrayList<SS3Note>();

	public void addNote(SS3Note note)
	  {
		notes.add(note);
	  }

	public ArrayList<SS3Note> getNotesList()
	  {
		return notes;
	  }

	public SS3Note getNote(String id)
	  {
		for(SS3Note note: notes)
		  {
			if(note.getId().equals(id))
			  {
				return note;
			  }
		  }
		return null;
	  }
  }
