package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The events of a chain, one per role: onset, initial hold, value, final hold, offset. Each is
 * optional but the value.
 */
public class ChainedEventsCollection {

	/**
	 * The roles in time order.
	 */
	public static final String[] ROLES = { SS3Item.ONSET, SS3Item.INITIAL_HOLD, SS3Item.VALUE,
			SS3Item.FINAL_HOLD, SS3Item.OFFSET };

	/**
	 * Indexed like ROLES, so getEvents lists the events in time order.
	 */
	private ChainedEvent[] events = new ChainedEvent[ROLES.length];

	public void setValueEvent(ChainedEvent event) {
		setEvent(SS3Item.VALUE, event);
	}

	public ChainedEvent getValueEvent() {
		return getEvent(SS3Item.VALUE);
	}

	/**
	 * Puts the event in the role's place and gives it the role; null empties the place.
	 */
	public void setEvent(String role, ChainedEvent event) {
		// A role not in ROLES gives index -1, so the array access throws
		// ArrayIndexOutOfBoundsException.
		events[Arrays.asList(ROLES).indexOf(role)] = event;
		if (event != null) {
			// The event takes the role of its slot, so a stored role matches its position.
			event.setRole(role);
		}
	}

	public ChainedEvent getEvent(String role) {
		return events[Arrays.asList(ROLES).indexOf(role)];
	}

	/**
	 * The events present, in time order.
	 */
	public ArrayList<ChainedEvent> getEvents() {
		// A new list on each call; changing it does not change the chain.
		ArrayList<ChainedEvent> list = new ArrayList<ChainedEvent>();
		for (ChainedEvent event : events) {
			if (event != null) {
				list.add(event);
			}
		}
		return list;
	}
}
