/*
 * Wraps a CSFieldPanel in a modal "Field Selector" dialog opened over the main application window.
 * Callers reach the panel's selection, enter and segment operations through this dialog. The
 * dialog can also preselect and scroll to a field just before it is shown.
 */
package edu.bu.signstream.ui.panels.codingScheme;

import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.reguestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;
import edu.bu.signstream.grepresentation.view.NonmanualFieldsView;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

public class CSFieldDialog  extends JDialog {
	private static final long serialVersionUID = 1L;
	private CSFieldPanel csFieldPanel = null;

	public CSFieldDialog(SignStreamSegmentPanel segmentPanel, Segment segment, NonmanualFieldsView nonManualView, GlossNRelatedView glossNRelatedView, PresentationField parentField) {
		super(SS3Singleton.getSignStreamApplication(), true);
		setTitle("Field Selector");
		// The panel gets this dialog as a reference so it can act on the window that contains it.
		csFieldPanel = new CSFieldPanel(segmentPanel, segment, nonManualView, this, glossNRelatedView, parentField);
		csFieldPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(csFieldPanel, BorderLayout.CENTER);
		
		addWindowListener(new WindowAdapter(){
			// Closing from the title bar disposes the dialog and detaches this listener, rather
			// than only hiding it.
			public void windowClosing(WindowEvent we){
				CSFieldDialog.this.removeWindowListener(this);
				CSFieldDialog.this.dispose();
			}
		});
		
		pack();
		
		// After pack, the size is padded by 15 px in width and 50 px in height beyond the
		// preferred size.
		setSize(getPreferredSize().width + 15, getPreferredSize().height + 50);
		setLocation(150, 150);
	}

	public CSFieldPanel getCSFieldPanel() {
		return csFieldPanel;
	}
	
	public void setSelectedField(String fieldID, boolean selected){
		csFieldPanel.setSelectedField(fieldID, selected);
	}
	
	public void enter(){
		csFieldPanel.enter();
	} 
	
	public Segment getSegment(){
		return csFieldPanel.getSegment();
	}
	
	/**
	 * same as JDialog setVisibile() except takes in the field id of the field to be selected by default
	 * when the dialog opens
	 */
	public void setVisible(boolean b, String defaultSelectedFieldID){
		// The selection must happen before super.setVisible, because showing a modal dialog blocks
		// until it is closed.
		csFieldPanel.scrollToAndSelectFieldByID(defaultSelectedFieldID);
		super.setVisible(b);
	}

}
