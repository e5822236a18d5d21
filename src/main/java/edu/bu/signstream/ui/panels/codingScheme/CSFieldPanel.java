/*
 * Swing panel, hosted in a dialog, that lets the user choose which coding-scheme fields a segment
 * shows, recolor nonmanual fields, and create or edit nonmanual fields. It builds two stacked
 * JXTreeTables: a nonmanual table whose root holds group nodes followed by root fields with their
 * dependents, and a manual table with a single group. Every row is an Object[] of name, label,
 * display flag, data marker, color and field ID, and most readers here index into that array by
 * position. Done runs enter(), which reads the checks and colors back into the segment's label
 * objects and the local and default coding schemes, refreshes the views and closes the host
 * dialog. New and Edit open AddOrUpdateField dialogs that are given this panel, and addNewField,
 * updateField and isFieldNameAndLabelUnique are the public methods they can call back.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Sorter;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.FieldsGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.NonmanualFieldsView;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Each button's action command is the string form of one of the integer constants below, and
 * actionPerformed parses it back to choose the action.
 */
public class CSFieldPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The host dialog: Cancel and Done dispose it, and it owns the modal new-field and edit-field
	 * dialogs.
	 */
	private JDialog parent = null;

	private SignStreamSegmentPanel segmentPanel;

	/**
	 * Passed through unchanged to every AddOrUpdateField this panel creates.
	 */
	private PresentationField parentField;
	/**
	 * @return the segment
	 */
	public Segment getSegment() {
		// Read by showAllFields to reach the root label object.
		return segment;
	}

	/**
	 * The segment whose label objects are shown, hidden and recolored by enter() and whose data
	 * fills the Display and Data columns.
	 */
	private Segment segment;
	private NonmanualFieldsView nonManualView;
	private GlossNRelatedView glossNRelatedView;
	private SegmentGraphicRepresentation rep;
	/**
	 * The nonmanual root's children are the group nodes, whose column 5 holds an ArrayList of
	 * member IDs, followed by root fields, whose column 5 holds an ID; the manual root has exactly
	 * one child, the manual group.
	 */
	private CodingSchemaFieldNode fieldsRootNode, manualFieldsRootNode;
	/**
	 * Both tables are created in getTreeTableScrollPanel, so every method that reads them relies
	 * on initUI having run.
	 */
	private JXTreeTable nmFieldsTable, manualFieldsTable;
	/**
	 * Created on the first Edit and reused afterwards; a fresh panel is built for every Edit click
	 * and discarded when the dialog is closed.
	 */
	private JDialog editFieldDialog = null;
	private AddOrUpdateField editFieldPanel = null;

	/**
	 * Created in initUI before the tables are built, because getTreeTableScrollPanel registers it
	 * on the nonmanual table.
	 */
	private SelectionListener selectionListener = null;

	// Stores the currently selected node.
	private MutableTreeTableNode selectedNode = null;

	// GUI components for buttons
	private JButton newFieldBtn = new JButton("New Nonmanual Field");
	private JButton deleteBtn = new JButton("Delete");
	private JButton editBtn = new JButton("Edit Nonmanual Field");
	private JButton cancelBtn = new JButton("Cancel");
	private JButton doneBtn = new JButton("Done");
	
	/**
	 * Field IDs that are left out of the manual table, ignored by setSelectedField and never
	 * hidden by the first pass of enter().
	 */
	private final List<String> glossAndHandFieldIDs = Arrays.asList(new String[] {
			"10000",
	        "10001",
	        "10501",
	        "10502",
	        "30000"
	});

	// Constant integer actions for event processing
	private final int NEW_FIELD = 8;
	private final int DELETE = 9;
	private final int EDIT = 10;
	private final int CANCEL = 11;
	private final int DONE = 12;

	// Object for layout
	private GridBagConstraints gbc = new GridBagConstraints();

	// Fields in the coding schema
	private ArrayList<String> fieldIDs = new ArrayList<String>();

	// Fields added through the new field dialog
	private ArrayList<SS3Field> recentlyAddedFields = new ArrayList<SS3Field>();

	/**
	 * The collaborators are stored before initUI, which builds the tree tables from segment, so
	 * the segment must be set first.
	 */
	public CSFieldPanel(SignStreamSegmentPanel segmentPanel, 
			Segment segment,
			NonmanualFieldsView nonManualView,
			JDialog dialog,
			GlossNRelatedView glossNRelatedView,
			PresentationField parentField
	) {
		super();
		this.segmentPanel = segmentPanel;
		this.nonManualView = nonManualView;
		this.glossNRelatedView = glossNRelatedView;
		this.segment = segment;
		this.parent = dialog;
		this.parentField = parentField;

		initUI();
	}

	private void initUI() {
		// Edit becomes enabled only through setSelectedTreeTableNode once a suitable row is
		// selected.
		deleteBtn.setEnabled(false);
		editBtn.setEnabled(false);

		// Wire up action listeners
		newFieldBtn.setActionCommand(NEW_FIELD + "");
		// The command string is the constant's decimal form, for example "8" for NEW_FIELD.
		newFieldBtn.addActionListener(this);

		deleteBtn.setActionCommand(DELETE + "");
		deleteBtn.addActionListener(this);

		editBtn.setActionCommand(EDIT + "");
		editBtn.addActionListener(this);

		cancelBtn.setActionCommand(CANCEL + "");
		cancelBtn.addActionListener(this);

		doneBtn.setActionCommand(DONE + "");
		doneBtn.addActionListener(this);

		// The listener is given the default coding scheme, the same scheme the tables are
		// populated from.
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();	
		selectionListener = new SelectionListener(this,scheme);

		JScrollPane scrollPane = getTreeTableScrollPanel();

		// We want to allot the majority of the size to tree table. Increase
		// by 260. Makes a better look.
		Dimension d = new Dimension(
				scrollPane.getPreferredSize().width + 260, 250);
		// Preferred, minimum and maximum are all set to the same size so GridBagLayout keeps it
		// fixed; for example a 400-pixel table gives a 660 x 250 scroll pane.
		scrollPane.setPreferredSize(d);
		scrollPane.setMinimumSize(d);
		scrollPane.setMaximumSize(d);

		setLayout(new GridBagLayout());

		// The table spans nine grid columns on row 0 and takes all the extra space; the buttons
		// added after it use zero weights.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 9;
		
		
		add(scrollPane, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		// New Nonmanual Field sits in column 10 of row 0, beside the table.
		gbc.gridx = 10;
		
		add(newFieldBtn, gbc);

		gbc.gridx = 0;
		// The bottom buttons go on row 14; the empty rows between get no height in GridBagLayout,
		// so they sit directly below the table.
		gbc.gridy = 14; 
		add(deleteBtn, gbc);
		gbc.gridx = 1; 
		add(editBtn, gbc);
		gbc.gridx = 2;		
		// The 365-pixel strut in column 2 pushes Cancel and Done to the right.
		add(Box.createHorizontalStrut(365), gbc);
		gbc.gridx = 8;    
		add(cancelBtn, gbc);
		gbc.gridx = 10;    
		add(doneBtn, gbc);
		
		// Copies the first five column widths so both stacked tables line up; after the ID column
		// is removed, indices 0 to 4 are the only visible columns.
		for(int i = 0; i < 5; ++i){
		    manualFieldsTable.getColumnModel().getColumn(i).setPreferredWidth(nmFieldsTable.getColumnModel().getColumn(i).getPreferredWidth());
		}

	}

	// Sets the selected node in field tree and handles the
	// row selection for the newly selected column
	public void setSelectedTreeTableNode(MutableTreeTableNode selectedNode) {

		// Save selected node
		this.selectedNode = selectedNode;

		// The delete button always stays disabled
		deleteBtn.setEnabled(false);			
		editBtn.setEnabled(false);
		// Only leaf rows can enable Edit, and Edit is turned off first so that a deselection or a
		// group row leaves it off.
		if (selectedNode != null && selectedNode.isLeaf()) {
			// Edit is enabled only for fields below a group node
			if (fieldsRootNode.equals(selectedNode.getParent())) {
				// A leaf directly under the root only re-enables Cancel and Done.
				cancelBtn.setEnabled(true);
				doneBtn.setEnabled(true);    
			}
			else {
				TreeTableNode pNode = null;
				boolean doNext = true;
				while (doNext) {
					pNode = selectedNode.getParent();
					if (fieldsRootNode.equals(pNode.getParent())) {
						doNext = false;
						// For a leaf directly under a group, pNode is that group; getGroup gives 0
						// to 3 for the first four groups and 4 for any other group, so Edit is
						// enabled only below the first four.
						int selectedGroup = getGroup(pNode); 
						if (selectedGroup != 4) {
							// If a header is selected, don't enable edit button
							editBtn.setEnabled(true);
						}
					} 
				}
			}
		}

	}

	// Make sure no field in the group already uses the name or label
	public boolean isFieldNameAndLabelUnique(String fieldName, String fieldLabel, 
			int groupID) {

		// A groupID of 0 to 3 checks that group's children; any other value checks the root's
		// direct children, which are the groups and the root fields. A clash on either the name
		// (column 0) or the label (column 1) rejects the pair.
		MutableTreeTableNode node = fieldsRootNode;
		if (groupID >= 0 && groupID < 4) {
			node = (MutableTreeTableNode) fieldsRootNode.getChildAt(groupID);
		}

		String existingFieldName = null, existingFieldLabel = null;
		MutableTreeTableNode childNode = null;
		for (int i = 0, numberOfChildren = node.getChildCount(); 
		i < numberOfChildren; i++) {
			childNode = (MutableTreeTableNode) node.getChildAt(i);
			existingFieldName = (String) childNode.getValueAt(0);
			existingFieldLabel = (String) childNode.getValueAt(1);
			if (existingFieldName.equals(fieldName) || 
					existingFieldLabel.equals(fieldLabel)) {
				return false;
			}

		}
		return true;

	}

	public void addNewField(SS3Field field) {

		// The field is recorded and added to both the local and the default schemes before the
		// table changes, so that a later Edit finds it in the local scheme.
		recentlyAddedFields.add(field);
		/* Add the newly added field object to the local coding scheme also */
		segmentPanel.getSS3Database().getLocalSS3CodingScheme().addField(field);

		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection()
		.getDefaultCodingScheme();	
		scheme.addField(field);
		// Add field to the tree table model
		int groupID = field.getGroupID();
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel) nmFieldsTable
		.getTreeTableModel();

		// By default the field should get added to the root.
		MutableTreeTableNode node = fieldsRootNode;
		// Same group rule as isFieldNameAndLabelUnique: only 0 to 3 select a group, and anything
		// else falls back to the root.
		if (groupID >= 0 && groupID < 4) {
			node = (MutableTreeTableNode) fieldsRootNode.getChildAt(groupID);
		}

		Object[] newFieldObject = { field.getName(), field.getLabel(),
				new Boolean(true), " ", field.getColor(), field.getId() + "" };
		CodingSchemaFieldNode newFieldNode = new CodingSchemaFieldNode(
				newFieldObject);

		// The tree view hides the root's fields: a field added there has no row to insert or
		// select.
		if (node == fieldsRootNode) {
			fieldsRootNode.add(newFieldNode);
			return;
		}

		// Inserting through the model fires the insert event the table needs to show the row; the
		// node is then appended at the end of its group.
		fieldsModel.insertNodeInto(newFieldNode, node, node.getChildCount());

		// Expands the group, scrolls to the new row and makes it the table's single selection.
		scrollToAndSelectNode(newFieldNode);

	}

	/**
	 * Requires selectedNode to be the row being edited and to have a parent. The group is read
	 * from the row's current parent before anything changes.
	 */
	public void updateField(SS3Field field) {
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel) nmFieldsTable
		.getTreeTableModel();

		// Get the group ID of the selected node
		int previousGroupID = getGroup(selectedNode.getParent());

		// Get the groupID of the updated field
		int groupID = field.getGroupID();

		//Update the local and default coding schema information
		segmentPanel.getSS3Database().getLocalSS3CodingScheme().addField(field);

		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection()
		.getDefaultCodingScheme();	
		scheme.addField(field);

		// Update changes on the UI
		Object[] newFieldObject = { 
				field.getName(), 
				field.getLabel(),
				new Boolean(true), " ", field.getColor(), field.getId() + "" };	    
		// Going through the model replaces the row's array and notifies the table.
		fieldsModel.setUserObject(selectedNode, newFieldObject);

		// When the group changed, the old row is removed and addNewField builds a new one; for
		// example, moving from group 1 to group 2 leaves a new row at the end of group 2,
		// selected, and also appends the field to recentlyAddedFields.
		if (previousGroupID != groupID) {
			// If you update the field group; move it to the
			// apprpriate location
			fieldsModel.removeNodeFromParent(selectedNode);
			addNewField(field);
		}

	}

	/**
	 * Built once and hidden on close, so one modal dialog is reused; its content panel is replaced
	 * on every New click.
	 */
	private JDialog newFieldDialog = null;
	private AddOrUpdateField newFieldPanel = null;

	private void createNewFieldDialog() {
		if (newFieldDialog == null) {
			// The dialog is modal and owned by the host dialog; closing only hides it so it can be
			// shown again.
			newFieldDialog = new JDialog(parent, "Field Specifications Editor",
					true);

			newFieldDialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
					newFieldDialog.setVisible(false);
				}
			});
		}

		// The group passed is that of the selected node itself: a selected group row among the
		// first four gives 0 to 3, and a field row or no selection gives 4.
		newFieldPanel = new AddOrUpdateField(
				segmentPanel,
				segment,
				getGroup(selectedNode), 
				null, this, 
				newFieldDialog,parentField);

		newFieldPanel.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
		newFieldDialog.pack();
		Container newFieldContentPane = newFieldDialog.getContentPane();
		newFieldContentPane.setLayout(new BorderLayout());
		newFieldContentPane.add(newFieldPanel, BorderLayout.CENTER);

		newFieldDialog.setSize(newFieldDialog.getPreferredSize());
		newFieldDialog.setLocation(150, 150);
		// The dialog is modal, so this call blocks until it is hidden.
		newFieldDialog.setVisible(true);

	}	

	public void actionPerformed(ActionEvent ae) {
		// Both schemes are looked up on every action, though only EDIT uses them.
		String str = ae.getActionCommand();
		SS3CodingScheme defaultCodingScheme = SS3Singleton.getSS3CodingSchemeCollection()
		.getDefaultCodingScheme();	
		SS3CodingScheme localCodingScheme = segmentPanel.getSS3Database().getLocalSS3CodingScheme();
		// Only the five commands set in initUI reach this switch; a command without a case does
		// nothing.
		switch (Integer.parseInt(str)) {

		case NEW_FIELD: 
			createNewFieldDialog();
			break;

		case EDIT: {
			SS3Field fieldToEdit = null;
			if (selectedNode != null) {
				// Column 5 holds the field ID, and a copy in the local scheme wins over the
				// default one, so a recolored clone added by enter() is what gets edited.
				String id = (String) selectedNode.getValueAt(5);
				fieldToEdit = localCodingScheme.getField(id)!=null?localCodingScheme.getField(id):
					defaultCodingScheme.getField(id);
			}

			// The dialog is created once; closing it discards the current panel and disposes the
			// window, while the reference is kept so the next Edit shows it again.
			if (editFieldDialog == null) {
				editFieldDialog = new JDialog(parent,
						"Field Specifications Editor", true);

				editFieldDialog.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent we) {
						if (editFieldPanel != null) {
							editFieldPanel.discard();
							editFieldPanel = null;
						}
						editFieldDialog.dispose();
					}
				});
			}

			// Edit is only enabled when the selected row's parent is one of the first four groups,
			// so the group passed here is 0 to 3.
			editFieldPanel = new AddOrUpdateField(
					segmentPanel,
					segment, 
					getGroup(selectedNode.getParent()),
					fieldToEdit,
					this,
					editFieldDialog,parentField);

			editFieldPanel
			.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
			editFieldDialog.pack();

			// JDialog.add forwards to the content pane, so the panel fills the center of it.
			editFieldDialog.setLayout( new BorderLayout() );
			editFieldDialog.add(editFieldPanel, BorderLayout.CENTER);

			editFieldDialog.setSize(editFieldDialog.getPreferredSize());

			editFieldDialog.setLocation(150, 150);
			editFieldDialog.setVisible(true);
			break;
		}

		case CANCEL:
			// Cancel closes the host dialog without calling enter(), so checks and colors are not
			// applied to the segment; fields already added through New stay in both schemes.
			parent.dispose();
			break;
		case DONE:
			enter();
			break;
		}

	}

	/**
	 * Applies the table to the segment in a fixed order: read the table, hide and recolor, show
	 * the checked fields, prune empty entities, refresh both views, then close the host dialog.
	 */
	public void enter(){

		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection()
		.getDefaultCodingScheme();

		SS3CodingScheme localScheme = segmentPanel.getSS3Database()
		.getLocalSS3CodingScheme();

		// Both are read from the table before any label object changes.
		ArrayList<String> slctFieldIDs = getSelectedFieldIDs();
		HashMap<String, Color> selectedColors = getSelectedColors();

		/* Process the fields which are un-checked */

		ArrayList<LabelObject> children;

		LabelObject nonManualLabelObject = segment.getRootLabelObject()
		.getNonManualLabelObject();
		LabelObject manualLabelObject = segment.getRootLabelObject()
		.getGlossNRelatedLabelObject();

		// Nonmanual and gloss-related children are processed together, so a manual field with no
		// table color is still hidden or shown here.
		children = nonManualLabelObject.getAllChildren();
		children.addAll(manualLabelObject.getAllChildren());

		// Update the selected coding scheme for all the fields that are present
		// in the segment.
		LabelObject child;
		String fieldID;

		// The first pass hides every child outside glossAndHandFieldIDs and copies the table color
		// onto the segment field and the schemes. If only the default scheme has the field and the
		// color differs from the scheme's (the selection listener recolors only the tiers), a
		// recolored clone is added to the local scheme. Fields without a table color (the manual
		// ones) keep theirs.
		for (int i = 0; i < children.size(); i++) {
			child = children.get(i);

			if (!glossAndHandFieldIDs.contains(child.getFieldID())) {
				child.setVisible(false);
			}
			fieldID = child.getFieldID();
			Color color = selectedColors.get(fieldID);
			if (color == null) {
				continue;
			}
			child.getWrapper().getField().setColor(color);

			SS3Field currentField = scheme.getField(fieldID);
			SS3Field localField = localScheme.getField(fieldID);
			if (localField != null) {
				localField.setColor(color);
			}
			else if (!currentField.getColor().equals(color)) {
				currentField.setColor(color);
				localScheme.addField(currentField.cloneField());
			}
			currentField.setColor(color);
		}

		// After the de-checked labelobjects; make all the selected
		// objects visible
		for (int i = 0; i < children.size(); i++) {
			child = children.get(i);
			fieldID = child.getFieldID();

			if (slctFieldIDs.remove(fieldID)) {				
				child.setVisible(true);
			}

		}

		// Empty entities are deleted from every nonmanual field of every segment in the utterance
		// view, not only from this segment; this is skipped when there is no utterance view.
		if (segmentPanel.getUtteranceView() != null) {
			ArrayList<Segment> segmentsList = segmentPanel.getUtteranceView().getSegments();

			for (Segment s : segmentsList) {
				LabelObject m = s.getRootLabelObject().getNonManualLabelObject();
				ArrayList<LabelObject> lo = m.getAllChildren();
				for (LabelObject n : lo) {
					FieldWrapper w = n.getWrapper();
					w.getField().deleteEmptyEntities();
				}
			}
		}
		// The label views are reloaded and repainted only after both views have been updated with
		// the segment.
		nonManualView.update(segment);
		nonManualView.getLabelView().loadWrappers();

		 glossNRelatedView.update(segment);
		
		 nonManualView.getLabelView().updateUI();
		 glossNRelatedView.getLabelView().updateUI();
		 nonManualView.getLabelView().repaint();
		 glossNRelatedView.getLabelView().repaint();
		
		
		// Disposing the host dialog last means enter() always closes the editor, including when
		// reached through showAllFields.
		parent.dispose();
	}

	/**
	 * The node trees must be built first because both models take their roots at construction.
	 * Column 5 stays in the models but is removed from the column models, so IDs are hidden yet
	 * readable through getValueAt(5).
	 */
	public JScrollPane getTreeTableScrollPanel() {
		// Populate the fields tree table

		populateFieldsTable();
		populateManualFieldsTable();

		String[] cNames = new String[] {" Field  Names   ", "Field Labels", "Display",
				"Data", "Color", " " };

		DefaultTreeTableModel fieldsModel = new DefaultTreeTableModel(
				fieldsRootNode, Arrays.asList(cNames)) {

			@Override
			public Class<?> getColumnClass(int column) {
				// A Boolean class makes the Display column render as a check box, and a Color
				// class routes the Color column to the color renderer and editor.
				if (column == 2) {
					return Boolean.class;
				} else if (column == 4) {
					return Color.class;
				}
				return String.class;
			}

			@Override
			public boolean isCellEditable(Object node, int column) {
				// Only Display and Color can be edited in the nonmanual table.
				return (column == 4) || (column == 2);
			}

			// Only the group nodes of the root are shown
			@Override
			public int getChildCount(Object parent) {
				// The root reports only the children whose column 5 is an ArrayList, which are the
				// group nodes. Since children are fetched by index, this works because
				// populateFieldsTable adds all groups before any root field, so indices 0 up to
				// the group count reach only groups.
				if (parent == fieldsRootNode) {
					CodingSchemaFieldNode root = (CodingSchemaFieldNode) parent;
					int children = 0;
					for (int i = 0; i < root.getChildCount(); ++i) {
						TreeTableNode child = root.getChildAt(i);
						if (child.getValueAt(5) instanceof ArrayList) {
							++children;
						}
					}
					return children;
				}
				return super.getChildCount(parent);
			}
		};

		nmFieldsTable = new JXTreeTable(fieldsModel) {

			private static final long serialVersionUID = 1L;

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				// A new ColorRenderer is returned for the Color column on every call; the other
				// columns use the table's default renderers.
				if (column == 4)
					return new ColorRenderer(true);
				else
					return super.getCellRenderer(row, column);
			}
		};

		// Manual Fields Table
		
		DefaultTreeTableModel manualFieldsModel = new DefaultTreeTableModel(
				manualFieldsRootNode, Arrays.asList("Field Name", "Field Label",
				"Display", "Data", "Color", " " )) {
			@Override
			public Class<?> getColumnClass(int column) {
				if (column == 2) {
					return Boolean.class;
				} else if (column == 4) {
					return Color.class;
				}
				return String.class;
			}
			
			// In the manual table only Display is editable, and not for the excluded gloss and
			// hand IDs; the group row's ID is "", so the group can still be toggled.
			@Override
			public boolean isCellEditable(Object node, int column) {
				return (column == 2)
				       && !glossAndHandFieldIDs.contains(((CodingSchemaFieldNode)node).getData()[5]);
			}
		};
		
		manualFieldsTable = new JXTreeTable(manualFieldsModel) {
			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				if (column == 4) {
				    return new ColorRenderer(true);
				}
				else {
					return super.getCellRenderer(row, column);
				}
			}
		};
		
		// Expanding everything shows the single manual group's fields without a click.
		manualFieldsTable.expandAll();
		
		// Color columns get a color editor
		TableColumn customCol = nmFieldsTable.getColumnModel().getColumn(4);
		customCol.setCellEditor(new ColorEditor());					
		TableColumn manualColorCol = manualFieldsTable.getColumnModel().getColumn(4);
		manualColorCol.setCellEditor(new ColorEditor());					
		
		
		// Most generic table properties
		nmFieldsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nmFieldsTable.setHorizontalScrollEnabled(true);
		nmFieldsTable.setFillsViewportHeight(false);
		nmFieldsTable.setRootVisible(false);

		manualFieldsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		manualFieldsTable.setHorizontalScrollEnabled(true);
		manualFieldsTable.setFillsViewportHeight(false);
		manualFieldsTable.setRootVisible(false);
		// Remove the field id col
		nmFieldsTable.getColumnModel().removeColumn(
				nmFieldsTable.getColumnModel().getColumn(5));
		nmFieldsTable.setAutoCreateColumnsFromModel(false);
		
		manualFieldsTable.getColumnModel().removeColumn(
				manualFieldsTable.getColumnModel().getColumn(5));
		manualFieldsTable.setAutoCreateColumnsFromModel(false);

		UIDefaults uiDefs = UIManager.getDefaults();
		// Changing UIManager defaults affects every tree whose UI is installed afterwards, not
		// only these two tables.
		uiDefs.put("Tree.leftChildIndent", new Integer(3));
		nmFieldsTable.setOpenIcon(null);
		nmFieldsTable.setClosedIcon(null);
		nmFieldsTable.setLeafIcon(null);
		
		manualFieldsTable.setOpenIcon(null);
		manualFieldsTable.setClosedIcon(null);
		manualFieldsTable.setLeafIcon(null);

		// Set the height of the tree table to the constant defined in the segmentGraphic
		nmFieldsTable.setRowHeight(SegmentGraphReprUtil.treeTableCellHeight);
		// This replaces the selection mode set above, so rows can be selected as one contiguous
		// range.
		nmFieldsTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		manualFieldsTable.setRowHeight(SegmentGraphReprUtil.treeTableCellHeight);
		manualFieldsTable.getSelectionModel().setSelectionMode(
		        ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// Only the nonmanual table drives the selection listener, so selecting a manual row never
		// enables Edit.
		nmFieldsTable.addTreeSelectionListener(selectionListener);

		nmFieldsTable.packAll();
        manualFieldsTable.packAll();
		
        
        // A one-column GridLayout stacks the two tables in equal-height rows inside a single
        // scroll pane, so they scroll together; being outside their own scroll panes, the tables
        // show no column headers.
        JPanel tablesPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        tablesPanel.add(nmFieldsTable);
        tablesPanel.add(manualFieldsTable);
        JScrollPane jsp = new JScrollPane(tablesPanel); 
		
		// Simple scroll mode repaints the whole viewport on every scroll instead of copying
		// pixels.
		jsp.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		
		return jsp;

	}

	/**
	 * Maps the root's first four children to 0 to 3 and null or any other node to 4, the value the
	 * other methods treat as no group. It assumes the root has at least four children.
	 */
	public int getGroup(TreeTableNode node) {
		if (node == null) {
			return 4;
		}
		DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel) nmFieldsTable
		.getTreeTableModel();
		TreeTableNode rootNode = fieldsModel.getRoot();

		TreeTableNode headNode = rootNode.getChildAt(0);
		TreeTableNode faceNode = rootNode.getChildAt(1);
		TreeTableNode bodyNode = rootNode.getChildAt(2);
		TreeTableNode gramNode = rootNode.getChildAt(3);

		if (node.equals(headNode)) {
			return 0;
		} else if (node.equals(faceNode)) {
			return 1;
		} else if (node.equals(bodyNode)) {
			return 2;
		} else if (node.equals(gramNode)) {
			return 3;
		} else {
			// any other node
			return 4;
		}
	}

	/**
	 * Row node for both tables, backed by an Object[] user object. It is an inner class so it can
	 * reach both tables and models, and manualNode decides which model's root is used when a check
	 * propagates upward.
	 */
	private class CodingSchemaFieldNode extends AbstractMutableTreeTableNode {

		private boolean manualNode;
		
		public CodingSchemaFieldNode(Object[] data) {
			this(data, false);
		}
		
        public CodingSchemaFieldNode(Object[] data, boolean manualNode) {
            super(data);
            // The null check runs after super(data), so a null still reaches the superclass first.
            if (data == null)
                throw new IllegalArgumentException("Node data cannot be null");
            this.manualNode = manualNode;
        
        }

		public int getColumnCount() {
			// Every row built in this panel has six values, so the count is 6.
			return getData().length;
		}

		public Object getValueAt(int column) {
			return getData()[column];
		}
		public Object[] getData() {
			return (Object[]) getUserObject();
		}

		// Checks whether the node is one of the group nodes
		private boolean isGroup(TreeTableNode node) {

			// Recognizes only the first four nonmanual groups and the manual group; any further
			// group is treated like a field.
			DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel) nmFieldsTable
					.getTreeTableModel();
			TreeTableNode rootNode = fieldsModel.getRoot();

			TreeTableNode headNode = rootNode.getChildAt(0);
			TreeTableNode faceNode = rootNode.getChildAt(1);
			TreeTableNode bodyNode = rootNode.getChildAt(2);
			TreeTableNode gramNode = rootNode.getChildAt(3);
			TreeTableNode manualNode = manualFieldsRootNode
					.getChildAt(0);

			return node.equals(headNode) || node.equals(faceNode)
					|| node.equals(bodyNode) || node.equals(gramNode)
					|| node.equals(manualNode);
		}

		// Propagates the display check to the children or the parent
		@Override
		public void setValueAt(Object value, int column) {
			// Worked cases: checking a group checks all its children; unchecking a field unchecks
			// its dependents recursively; checking dependent D under root field H climbs to H, and
			// since H is not a group, D's parent is checked too, which repeats upward.
			super.setValueAt(value, column);
			if (column == 2) {
				Boolean isChecked = (Boolean) value;
				getData()[column] = isChecked;
				int childCount;
				if (isGroup(this)) {
					childCount = getChildCount();
					TreeTableNode node;
					for (int i = 0; i < childCount; ++i) {
						node = getChildAt(i);
						if (node != null) {
							node.setValueAt(value, column);
						}
					}
				} else if (!isChecked) {
					childCount = getChildCount();
					TreeTableNode node;
					for (int i = 0; i < childCount; ++i) {
						node = getChildAt(i);
						node.setValueAt(value, column);
					}
				} else {
					// Update the parent. But only update the parent if the
					// changed node is not the root
					DefaultTreeTableModel fieldsModel;
					if (manualNode){
						fieldsModel = (DefaultTreeTableModel) manualFieldsTable
						.getTreeTableModel();
					} else {
					    fieldsModel = (DefaultTreeTableModel) nmFieldsTable
						.getTreeTableModel();
					}
					TreeTableNode rootNode = fieldsModel
							.getRoot();
					TreeTableNode parentNode = this;
					while (parentNode.getParent().equals(rootNode) == false) {
						parentNode = parentNode.getParent();
					}
					// What happens to root hand fields: They don't have any parent fields
					if ((parentNode != this) && (!isGroup(parentNode))) {
						getParent().setValueAt(value, column);
					}
				}				
			} else if (column == 4) {
				// Color changes are stored only on this row and never propagate.
				getData()[column] = value;
			}
		}
	}

	// Builds a node for each field, keyed by field ID
	private HashMap<String, CodingSchemaFieldNode> getFieldsList(Collection<SS3Field> fieldsToDisplay,
			SegmentGraphicRepresentation rep) {

		// Indexes the given fields by ID, then scans the segment's nonmanual label children for
		// visibility, data presence and segment color.
		HashMap<String, SS3Field> fields = new HashMap<String, SS3Field>();
		Iterator<SS3Field> iter = fieldsToDisplay.iterator();
		while (iter.hasNext()) {
			SS3Field csField = iter.next();
			fields.put(csField.getId(), csField);
		}

		LabelObject object = segment.getRootLabelObject().getNonManualLabelObject();
		ArrayList<LabelObject> leafsOnly = object.getAllChildren();
		ArrayList<String> available = new ArrayList<String>();
		ArrayList<String> visible = new ArrayList<String>();
		Hashtable<String, Color> colors = new Hashtable<String, Color>();
		HashMap<String, CodingSchemaFieldNode> nodes = new HashMap<String, CodingSchemaFieldNode>();

		for (int i = 0; i < leafsOnly.size(); i++) {
			LabelObject obj = leafsOnly.get(i);
			FieldWrapper wrapper = obj.getWrapper();
			String id = wrapper.getField().getFieldID();
			Color color = wrapper.getField().getColor();
			if (color != null) {
				colors.put(id, color);
			}
			if (obj.isVisible()) {
				visible.add(id);
			}
			// Only fields with a positive size count as having data, and each ID is recorded once.
			if (!available.contains(id) && wrapper.getField().getFieldSize() > 0) {
				available.add(id);
			}
		}

		if (fields != null) {
			Set<String> csKeys = fields.keySet();
			// Rows are built in the order Sorter.sortIntegerSet returns the IDs. For example, a
			// visible field with data, segment color red and scheme color blue gives {name, label,
			// true, "  *  ", red, id}.
			Object[] sortedKeys = Sorter.sortIntegerSet(csKeys);
			for (int i = 0; i < sortedKeys.length; i++) {
				SS3Field csField = fields.get(sortedKeys[i]);
				String fieldID = "" + csField.getId();
				Boolean checked = visible.contains(fieldID) ? new Boolean(true) : new Boolean(false);
				String dt = available.contains(fieldID) ? "  *  " : "";
				Color color = csField.getColor();
				Color col = colors.get(fieldID);
				if (col != null) {
					color = col;
				}
				Object[] values = { csField.getName(), csField.getLabel(), checked, dt, color, fieldID };
				CodingSchemaFieldNode node = new CodingSchemaFieldNode(values);
				nodes.put(fieldID, node);
			}
		}
		return nodes;
	}

	private void populateFieldsTable() {
		// The root row is hidden (setRootVisible(false)), so its placeholder values are never
		// shown.
		fieldsRootNode = new CodingSchemaFieldNode(new Object[] { "Field Name", "Field Label", "true", "Data",
				"Color.BLUE", "" });

		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		HashMap<String, SS3Field> fields = scheme.getDependentRootFields();
		HashMap<String, CodingSchemaFieldNode> nmNodes = getFieldsList(scheme.getFields().values(), rep);

		// One node per group holding the nodes of its fields
		ArrayList<FieldsGroup> groups = scheme.loadFieldsGroups();
		// A group row is checked if any member is checked and takes the data marker of its last
		// member that has one; scheme IDs without a built node are skipped but still collected in
		// fieldIDs.
		for (int i = 0; i < groups.size(); i++) {
			FieldsGroup group = groups.get(i);
			boolean checked = false;
			String dt = "";
			ArrayList<CodingSchemaFieldNode> nodes = new ArrayList<CodingSchemaFieldNode>();
			ArrayList<String> ids = group.getFieldsID();
			for (String id : ids) {
				fieldIDs.add(id);
				CodingSchemaFieldNode node = nmNodes.get(id);
				if (node != null) {
					Object[] values = (Object[]) node.getUserObject();
					Boolean checked1 = (Boolean) values[2];
					String dt1 = (String) values[3];
					if (checked1) {
						checked = true;
					}
					if (dt1.trim().length() > 0) {
						dt = dt1;
					}
					nodes.add(node);
				}
			}
			// Column 5 of a group row holds the group's ID list, and that ArrayList is how the
			// model's getChildCount tells groups from root fields.
			Object[] value = { group.getGroupName(), "", checked, dt, Color.BLACK, group.getFieldsID() };
			CodingSchemaFieldNode gNode = new CodingSchemaFieldNode(value);
			fieldsRootNode.add(gNode);
			for (CodingSchemaFieldNode node1 : nodes) {
				gNode.add(node1);
			}
		}

		// Root fields with their dependent fields
		if (fields != null) {
			Set<String> csKeys = fields.keySet();
			Object[] sortedKeys = Sorter.sortIntegerSet(csKeys);
			for (int i = 0; i < sortedKeys.length; i++) {
				SS3Field childField = fields.get(sortedKeys[i]);
				addChild(fieldsRootNode, childField);
			}
		}
	}

	private void populateManualFieldsTable() {
		// Built with manualNode set, so upward check propagation uses the manual model.
		manualFieldsRootNode = new CodingSchemaFieldNode(new Object[] { "Field Name", "Field Label", "true", "Data",
				Color.BLACK, "" }, true);

		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		FieldsGroup manualGroup = scheme.loadManualFieldGroup();
		ArrayList<CodingSchemaFieldNode> nodes = new ArrayList<CodingSchemaFieldNode>();
		ArrayList<String> ids = manualGroup.getFieldsID();
		// The excluded gloss and hand IDs get no manual row.
		ids.removeAll(glossAndHandFieldIDs);
		for (String id : ids) {
			fieldIDs.add(id);
			SS3Field field = scheme.getField(id);
			// Each remaining ID needs a field in the default scheme and a wrapper in this segment.
			// Rows start checked and black whatever the segment's current visibility.
			FieldWrapper wrapper = segment.getFieldWrappersCollection().getFieldWrapperWithFieldID(id);
			String dataStr = wrapper.getField().getFieldSize() > 0 ? "*" : "";
			CodingSchemaFieldNode node = new CodingSchemaFieldNode(new Object[] { field.getName(), field.getLabel(),
					Boolean.valueOf(true), dataStr, Color.BLACK, id }, true);
			nodes.add(node);
		}

		Object[] value = { manualGroup.getGroupName(), "", true, "", Color.BLACK, "" };
		CodingSchemaFieldNode gNode = new CodingSchemaFieldNode(value, true);
		manualFieldsRootNode.add(gNode);
		for (CodingSchemaFieldNode node1 : nodes) {
			gNode.add(node1);
		}
	}

	// Adds the field node and, recursively, its dependent fields
	private void addChild(CodingSchemaFieldNode parent, SS3Field childField) {
		// Depth-first: the node is attached before its dependents are added under it, and the
		// recursion ends only if the dependency chain has no cycle.
		CodingSchemaFieldNode child = createFieldNode(childField);
		parent.add(child);
		SS3CodingScheme scheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		ArrayList<SS3Field> depFields = scheme.getDependentFields(childField.getId());
		for (int i = 0; i < depFields.size(); i++) {
			SS3Field f = depFields.get(i);
			addChild(child, f);
		}
	}

	private CodingSchemaFieldNode createFieldNode(SS3Field field) {
		// The gloss-related children are rescanned for every field node created, so each call
		// costs one pass over them.
		LabelObject object = segment.getRootLabelObject().getGlossNRelatedLabelObject();
		ArrayList<LabelObject> list = object.getAllChildren();
		ArrayList<String> available = new ArrayList<String>();
		ArrayList<String> visible = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			LabelObject obj = list.get(i);
			FieldWrapper wrapper = obj.getWrapper();
			String id = wrapper.getField().getFieldID();
			if (obj.isVisible()) {
				visible.add(id);
			}
			if (!available.contains(id) && wrapper.getField().getFieldSize() > 0) {
				available.add(id);
			}
		}
		String fieldID = "" + field.getId();
		boolean checked = visible.contains(fieldID);
		boolean data = available.contains(fieldID);
		String dataStr = data ? "*" : "";
		// Unlike getFieldsList, the color comes from the scheme, not the segment.
		Object[] fieldNodeObj = { field.getName(), field.getLabel(), checked, dataStr, field.getColor(), field.getId() };
		return new CodingSchemaFieldNode(fieldNodeObj);
	}


    public void setSelectedField(String fieldID, boolean selected) {

        // The excluded gloss and hand IDs are never checked or unchecked here.
        if (glossAndHandFieldIDs.contains(fieldID)) {
            return;
        }

        DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel) nmFieldsTable
                .getTreeTableModel();
        TreeTableNode fieldsRootNode = fieldsModel.getRoot();

        // Check all the groups
        for (int groupNumber = 0; groupNumber < 4; ++groupNumber) {

            // Only direct children of the first four groups are searched, and the first match ends
            // the method, so setValueAt's propagation runs once.
            MutableTreeTableNode groupNode = (MutableTreeTableNode) fieldsRootNode
                    .getChildAt(groupNumber);
            int childCount = groupNode.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                CodingSchemaFieldNode childNode = (CodingSchemaFieldNode) groupNode
                        .getChildAt(i);
                String nodeID = (String) childNode.getValueAt(5);
                // Compare IDs
                if (nodeID.equals(fieldID)) {
                    childNode.setValueAt(selected, 2);
                    return;
                }
            }
        }
        
        // IDs not found in the groups are matched case-insensitively against the manual group, and
        // every match is set.
        TreeTableNode manualNode = manualFieldsRootNode.getChildAt(0);
        for (int i = 0; i < manualNode.getChildCount(); ++i){
            CodingSchemaFieldNode child = (CodingSchemaFieldNode)manualNode.getChildAt(i);
            String childFieldID = (String)child.getValueAt(5);
            if (fieldID.equalsIgnoreCase(childFieldID)){
                child.setValueAt(selected,2);
            }
        }
    }


    public void scrollToAndSelectFieldByID(String fieldID) {

        // A null or empty ID selects nothing.
        if (fieldID == null || fieldID.isEmpty()) {
            return;
        }

        DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel) nmFieldsTable.getTreeTableModel();
        TreeTableNode fieldsRootNode = fieldsModel.getRoot();

        // Check all the groups
        for (int groupNumber = 0; groupNumber < 4; ++groupNumber) {

            MutableTreeTableNode groupNode = (MutableTreeTableNode) fieldsRootNode.getChildAt(groupNumber);
            int childCount = groupNode.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                CodingSchemaFieldNode childNode = (CodingSchemaFieldNode) groupNode.getChildAt(i);
                String nodeID = (String) childNode.getValueAt(5);

                // Compare IDs
                if (nodeID.equals(fieldID)) {
                    // The search continues after a match, so if an ID appears twice the last match
                    // ends up selected.
                    scrollToAndSelectNode(childNode);
                }
            }
        }
        
    }


    private void scrollToAndSelectNode(MutableTreeTableNode node) {
        // Expanding the parent path first gives the node a row; getRowForPath would return -1 for
        // a path that is not shown.
        DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel) nmFieldsTable.getTreeTableModel();
        TreeTableNode[] pathToRoot = fieldsModel.getPathToRoot(node);
        TreePath path = new TreePath(pathToRoot);
        nmFieldsTable.expandPath(path.getParentPath());
        int row = nmFieldsTable.getRowForPath(path);
        nmFieldsTable.scrollRowToVisible(row);
        nmFieldsTable.scrollPathToVisible(path);
        nmFieldsTable.setRowSelectionInterval(row, row);
    }
    
    /**
     * Only direct children of the first four groups are read, so manual and root fields never
     * appear in the map and keep their colors in enter().
     */
    public HashMap<String, Color> getSelectedColors() {

        HashMap<String, Color> fieldColors = new HashMap<String, Color>();

        DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel) nmFieldsTable.getTreeTableModel();
        TreeTableNode fieldsRootNode = fieldsModel.getRoot();

        // Travel through each group
        Color color;
        for (int groupNumber = 0; groupNumber < 4; ++groupNumber) {

            MutableTreeTableNode groupNode = (MutableTreeTableNode) fieldsRootNode.getChildAt(groupNumber);

            int childCount = groupNode.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                MutableTreeTableNode childNode = (MutableTreeTableNode) groupNode.getChildAt(i);

                // Get field ID		        
                String fieldID = (String) childNode.getValueAt(5);
                color = (Color) childNode.getValueAt(4);
                fieldColors.put(fieldID, color);
            }
        }
        return fieldColors;
    }


    /**
     * Collects the checked IDs from the first four groups, then from the root's children at
     * indices 4 to 7, then from the manual group. A manual field's earlier occurrence is removed
     * and re-added only if its manual row is checked, so the manual table decides for those IDs.
     */
    public ArrayList<String> getSelectedFieldIDs() {

        ArrayList<String> visibleFieldIDs = new ArrayList<String>();

        DefaultTreeTableModel fieldsModel = (DefaultTreeTableModel) nmFieldsTable.getTreeTableModel();
        TreeTableNode fieldsRootNode = fieldsModel.getRoot();

        // Travel through each group
        for (int groupNumber = 0; groupNumber < 4; ++groupNumber) {

            MutableTreeTableNode groupNode = (MutableTreeTableNode) fieldsRootNode.getChildAt(groupNumber);

            int childCount = groupNode.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                MutableTreeTableNode childNode = (MutableTreeTableNode) groupNode.getChildAt(i);

                // Collect the checked fields
                Boolean display = (Boolean) childNode.getValueAt(2);

                if (display) {
                    visibleFieldIDs.add((String) childNode.getValueAt(5));
                }
            }
        }

        getSelectedGlossFldIDs(4, visibleFieldIDs);
        getSelectedGlossFldIDs(5, visibleFieldIDs);

        // Get the selected hand fields and dependent fields
        getSelectedHandFields(6, visibleFieldIDs);
        getSelectedHandFields(7, visibleFieldIDs);
        
        TreeTableNode manualGroupNode = manualFieldsRootNode.getChildAt(0);
        for (int i = 0; i < manualGroupNode.getChildCount(); ++i){
            TreeTableNode fieldNode = manualGroupNode.getChildAt(i);
            String fieldID = (String)fieldNode.getValueAt(5);
            
            // Manual fields are separated from the rest. In the iteration above
            // we add all of the visible fields.
            visibleFieldIDs.remove(fieldID);
            
            if ((Boolean)fieldNode.getValueAt(2) && !visibleFieldIDs.contains(fieldID)) {
                visibleFieldIDs.add(fieldID);
            }            
        }

        return visibleFieldIDs;
    }

    /**
     * Reads the root's child at index directly from the node, bypassing the filtered count. Only
     * one level below it is read, and nothing is read when that node is unchecked.
     */
    private void getSelectedGlossFldIDs(int index, ArrayList<String> ids) {
        MutableTreeTableNode node = (MutableTreeTableNode) fieldsRootNode
                .getChildAt(index);
        Boolean display = (Boolean) node.getValueAt(2);
        if (display) {
            ids.add((String) node.getValueAt(5));
            int childCount = node.getChildCount();
            for (int count = 0; count < childCount; ++count) {
                MutableTreeTableNode cNode = (MutableTreeTableNode) node
                        .getChildAt(count);
                Boolean cDisplay = (Boolean) cNode.getValueAt(2);
                if (cDisplay) {
                    ids.add((String) cNode.getValueAt(5));
                }
            }
        }
    }

    /**
     * Recursive: a checked node adds its ID and then its checked descendants, while an unchecked
     * node drops its whole subtree.
     */
    private void getSelectedHandDependentFieldIDs(MutableTreeTableNode node,
            ArrayList<String> ids) {
        int childCount = node.getChildCount();
        for (int count = 0; count < childCount; ++count) {
            MutableTreeTableNode cNode = (MutableTreeTableNode) node.getChildAt(count);
            Boolean cDisplay = (Boolean) cNode.getValueAt(2);
            if (cDisplay) {
                ids.add((String) cNode.getValueAt(5));
                if (cNode.getChildCount() > 0) {
                    getSelectedHandDependentFieldIDs(cNode, ids);
                }
            }
        }
    }

    /**
     * Add all the selected hand fields and their dependent fields
     * 
     * @param index
     *            the index of the hand field node below the fields root
     */
    private void getSelectedHandFields(int index, ArrayList<String> ids) {
        // For example, H checked with D1 checked and D2 unchecked, and D1's child E unchecked,
        // adds H and D1 only.
        MutableTreeTableNode node = (MutableTreeTableNode) fieldsRootNode.getChildAt(index);
        Boolean display = (Boolean) node.getValueAt(2);
        if (display) {
            ids.add((String) node.getValueAt(5));
            int childCount = node.getChildCount();
            for (int count = 0; count < childCount; ++count) {
                MutableTreeTableNode cNode = (MutableTreeTableNode) node.getChildAt(count);
                Boolean cDisplay = (Boolean) cNode.getValueAt(2);
                if (cDisplay) {
                    ids.add((String) cNode.getValueAt(5));
                    // Now process it's children
                    getSelectedHandDependentFieldIDs(cNode, ids);
                }
            }
        }
    }

    // Adds the event listeners to the action buttons and the table
    public void update() {

        // initUI already registers every listener, so this is for restoring them after discard();
        // new and edit are guarded against double registration, while the other three are added on
        // every call.
        if (newFieldBtn.getActionListeners().length == 0) {
            newFieldBtn.addActionListener(this);
        }
        if (editBtn.getActionListeners().length == 0) {
            editBtn.addActionListener(this);
        }
        deleteBtn.addActionListener(this);
        cancelBtn.addActionListener(this);
        doneBtn.addActionListener(this);

        nmFieldsTable.addTreeSelectionListener(selectionListener);
    }

    // Cleans up the event listeners and the field dialogs
    public void discard() {
        // Detaches the panel from its buttons and table, then releases the field editors; the edit
        // dialog is disposed and nulled so the next Edit builds a new one.
        newFieldBtn.removeActionListener(this);
        deleteBtn.removeActionListener(this);
        editBtn.removeActionListener(this);
        cancelBtn.removeActionListener(this);
        doneBtn.removeActionListener(this);

        nmFieldsTable.removeTreeSelectionListener(selectionListener);

        if (newFieldPanel != null){
            newFieldPanel.discard();
        }
        if (editFieldPanel != null) {
            editFieldPanel.discard();
            editFieldPanel = null;
        }
        if (editFieldDialog != null) {
            editFieldDialog.dispose();
            editFieldDialog = null;
        }

    }

    /**
     * Checks exactly the fields that have data in the visible time window and unchecks the rest,
     * then applies the result through enter(). When there is an utterance view, the selected
     * utterance's span is added, and if no utterance is selected nothing changes.
     */
    public void showAllFields() {
        Map<Integer, Integer> timeTuples = new HashMap<Integer, Integer>();
        int startTime = SegmentGraphReprUtil.utteranceViewVisibleMovieOnset;
        int endTime = SegmentGraphReprUtil.utteranceViewVisibleMovieOffset;
        timeTuples.put(startTime, endTime);

        if (segmentPanel.getUtteranceView() != null) {
            SegmentTemplate template = segmentPanel.getUtteranceView().getNonmanualFieldsView().getLabelView().getControlPanel().getSegmentTemplate();
            PresentationEventsEntity selectedUtterance = template.getSegmentControlPanel().getSelectedUtterance();

            if (selectedUtterance == null) {
                return;
            }

            startTime = selectedUtterance.getStartTime();
            endTime = selectedUtterance.getEndTime();
            // Both spans are kept as keys, for example onset 0 and offset 5000 plus an utterance
            // from 1200 to 3400 gives {0=5000, 1200=3400}; equal start times would overwrite.
            timeTuples.put(startTime, endTime);
        }

        LabelObject nonManualLabelObject = getSegment().getRootLabelObject().getNonManualLabelObject();
        LabelObject manualLabelObject = getSegment().getRootLabelObject().getGlossNRelatedLabelObject();

        // Every child starts in the empty list, and those found with data are removed below.
        ArrayList<LabelObject> emptyFieldLabels = new ArrayList<LabelObject>(nonManualLabelObject.getChildrenAsList());
        emptyFieldLabels.addAll(manualLabelObject.getChildrenAsList());

        ArrayList<LabelObject> nonEmptyFieldLabels = nonManualLabelObject.getNonEmptyObjectsAcrossTimeTuples(timeTuples);
        nonEmptyFieldLabels.addAll(manualLabelObject.getNonEmptyObjectsAcrossTimeTuples(timeTuples));

        for (LabelObject nonEmptyFieldLabel : nonEmptyFieldLabels) {
            nonEmptyFieldLabel.getWrapper().setSelectedNHighlighted(false);
            // Each field with data is unhighlighted and checked in the tables.
            setSelectedField(nonEmptyFieldLabel.getFieldID(), true);
            emptyFieldLabels.remove(nonEmptyFieldLabel);
        }

        for (LabelObject emptyFieldLabel : emptyFieldLabels) {
            // setSelectedField ignores the excluded gloss and hand IDs, so those keep their
            // checks.
            setSelectedField(emptyFieldLabel.getFieldID(), false);
        }
        // enter() applies the new checks to the segment and closes the host dialog.
        enter();
    }

}
