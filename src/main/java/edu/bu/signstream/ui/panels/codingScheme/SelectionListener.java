package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.view.LabelObject;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Records the selected tree node in the panel. When a leaf field is picked, its color is copied
 * onto every matching field in both label trees of the segment; the coding schemes take it when
 * the panel is entered (CSFieldPanel.enter), which compares it with the scheme's own color.
 */
class SelectionListener implements TreeSelectionListener {
	
	private CSFieldPanel panel = null;
	private SS3CodingScheme scheme = null;


	public SelectionListener(CSFieldPanel panel, SS3CodingScheme scheme){
		this.panel = panel; 
		this.scheme = scheme;
	}

	public void valueChanged(TreeSelectionEvent se) {

		JTree tree = (JTree)se.getSource();
		MutableTreeTableNode selectedNode = (MutableTreeTableNode)tree.getLastSelectedPathComponent();
		// The panel receives the node even when it is null, for example when the selection is
		// cleared, so this call must stay before the null check.
		this.panel.setSelectedTreeTableNode(selectedNode);
		if(selectedNode == null){
			return;
		}
		if(selectedNode.isLeaf()){
			// In this tree table, column 5 holds the field ID and column 4 holds its color.
			String fieldID = (String)selectedNode.getValueAt(5);

			Color selectedColor = (Color) selectedNode.getValueAt(4);
			
			Segment segment = panel.getSegment();

			LabelObject object = segment.getRootLabelObject().getNonManualLabelObject();
			ArrayList<LabelObject> leafsOnly = object.getAllChildren();
			for(int i=0;i<leafsOnly.size();i++){
				LabelObject obj = leafsOnly.get(i);
				FieldWrapper wrapper = obj.getWrapper();
				String id = wrapper.getField().getFieldID();
				// IDs are compared ignoring case, so a label field matches the scheme field
				// whatever its letter case.
				if(id.equalsIgnoreCase(fieldID)){
					wrapper.getField().setColor(selectedColor);
				}
			}
			
			LabelObject gObject = segment.getRootLabelObject().getGlossNRelatedLabelObject();
			ArrayList<LabelObject> gLeafsOnly = gObject.getAllChildren();
			for(int i=0;i<gLeafsOnly.size();i++){
				LabelObject obj = gLeafsOnly.get(i);
				FieldWrapper wrapper = obj.getWrapper();
				String id = wrapper.getField().getFieldID();
				if(id.equalsIgnoreCase(fieldID)){
					wrapper.getField().setColor(selectedColor);
				}
			}			
			
			if(selectedNode.isLeaf()){
				selectedNode = (MutableTreeTableNode)selectedNode.getParent();
			}
		}

	}
}
