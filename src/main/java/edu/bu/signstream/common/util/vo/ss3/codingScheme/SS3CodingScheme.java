package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A coding scheme: its fields by id, in the order they were added. Groups, root fields and
 * dependents are computed from the fields, so fields added later take part in them.
 */
public class SS3CodingScheme
  {
	/** Names of the non-manual groups, indexed by group id. */
	public static final String[] GROUP_NAMES = { "Head", "Face", "Body", "Grammatical" };
	
	/** The gloss and hand fields the other manual fields depend on. */
	public static final String[] ROOT_FIELD_IDS = { "10000", "10001", "10501", "10502" };
	
	/** The English translation, the one manual field outside the root fields' trees. */
	public static final String TRANSLATION_FIELD_ID = "30000";
	
	private String id = null;
	/**
	 * Keeps add order. Replacing a field keeps its old position; new ids go at the end.
	 */
	private LinkedHashMap<String, SS3Field> fields = new LinkedHashMap<String, SS3Field>();
	private HashMap<String, SS3FieldType> fieldTypes = new HashMap<String, SS3FieldType>();
	
	public String getID()
	  {
		return id;
	  }
	
	public void setID(String id)
	  {
		this.id = id;
	  }
	
	/** Adds the field, or replaces the one with its id. */
	public void addField(SS3Field field)
	  {
		fields.put(field.getId(), field);
		// Types are never removed, even after the last field of a type is replaced by one of
		// another type.
		if (!fieldTypes.containsKey(field.getType()))
			fieldTypes.put(field.getType(), new SS3FieldType(field.getType()));
	  }
	
	/** Null when the scheme has no field with this id. */
	public SS3Field getField(String fieldID)
	  {
		return fields.get(fieldID);
	  }
	
	public LinkedHashMap<String, SS3Field> getFields()
	  {
		return fields;
	  }
	
	/** The type of the fields with this code, null when no field has it. */
	public SS3FieldType getFieldType(String typeCode)
	  {
		return fieldTypes.get(typeCode);
	  }
	
	/** The fields whose parent is the given field, in scheme order. */
	public ArrayList<SS3Field> getDependentFields(String fieldID)
	  {
		ArrayList<SS3Field> list = new ArrayList<SS3Field>();
		for (SS3Field field : fields.values())
		  {
			// fieldID must not be null. Fields with no parent never match.
			if (fieldID.equals(field.getParentID()))
				list.add(field);
		  }
		return list;
	  }
	
	/** The root gloss and hand fields the scheme holds, by id. */
	public HashMap<String, SS3Field> getDependentRootFields()
	  {
		HashMap<String, SS3Field> roots = new HashMap<String, SS3Field>();
		for (String rootID : ROOT_FIELD_IDS)
		  {
			if (fields.containsKey(rootID))
				roots.put(rootID, fields.get(rootID));
		  }
		return roots;
	  }
	
	/** The four non-manual groups, head, face, body and grammatical, in that order. */
	public ArrayList<FieldsGroup> loadFieldsGroups()
	  {
		ArrayList<FieldsGroup> groups = new ArrayList<FieldsGroup>();
		for (int i = 0; i < GROUP_NAMES.length; i++)
		  {
			FieldsGroup group = new FieldsGroup(GROUP_NAMES[i]);
			for (SS3Field field : fields.values())
			  {
				// A field with group -1, or a group outside 0 to 3, is in no group.
				if (field.getGroupID() == i)
					group.getFieldsID().add(field.getId());
			  }
			groups.add(group);
		  }
		return groups;
	  }
	
	/** The root gloss and hand fields with all their dependents, then the translation. */
	public FieldsGroup loadManualFieldGroup()
	  {
		FieldsGroup group = new FieldsGroup("Manual");
		for (String rootID : ROOT_FIELD_IDS)
		  {
			if (fields.containsKey(rootID))
				addWithDependents(rootID, group.getFieldsID());
		  }
		if (fields.containsKey(TRANSLATION_FIELD_ID))
			group.getFieldsID().add(TRANSLATION_FIELD_ID);
		return group;
	  }
	
	private void addWithDependents(String fieldID, ArrayList<String> ids)
	  {
		ids.add(fieldID);
		for (SS3Field field : getDependentFields(fieldID))
			addWithDependents(field.getId(), ids);
	  }
	
	/**
	 * Merges a database's local scheme into this one: a local field replaces the field with its
	 * id (so its name, label and colour win) and keeps the values only this scheme had.
	 */
	public void mergeCodingScheme(SS3CodingScheme local)
	  {
		for (SS3Field localField : local.getFields().values())
		  {
			SS3Field merged = localField.cloneField();
			SS3Field field = getField(localField.getId());
			if (field != null)
			  {
				// This scheme's values are added to the local field's clone.
				for (SS3FieldValue value : field.getValuesAsList())
					merged.addValue(value);
			  }
			// Replaces the field with this id in its old position; an id this scheme did not have
			// goes at the end.
			addField(merged);
		  }
	  }
  }
