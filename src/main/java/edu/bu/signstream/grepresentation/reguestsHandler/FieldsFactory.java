/*
 * Turns one stored annotation track into the field-plus-wrapper component pair that shows it on a
 * segment panel. createFieldWrapper looks up the track's field in the default coding scheme and
 * resolves a type code from it. It then picks exactly one private builder by comparing that code,
 * ignoring case, against fixed lists, with D- and N-prefixed variants usually sharing a builder.
 * Each builder constructs a field from the track, the panel and the parent presentation field,
 * wraps it together with the panel, and sometimes sets the wrapper's visibility. The factory keeps
 * no state of its own, so each call is independent and yields a new pair.
 */
package edu.bu.signstream.grepresentation.reguestsHandler;

import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldType;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.freeTextField.FreeTextField;
import edu.bu.signstream.grepresentation.fields.freeTextField.FreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.graphField.GraphField;
import edu.bu.signstream.grepresentation.fields.graphField.GraphFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeField;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapes.joints.JointsField;
import edu.bu.signstream.grepresentation.fields.handShapes.joints.JointsFieldWrapper;
import edu.bu.signstream.grepresentation.fields.lTranslationField.LiteralTranslationWrapper;
import edu.bu.signstream.grepresentation.fields.lTranslationField.LiteraltranslationField;
import edu.bu.signstream.grepresentation.fields.legacyGlossField.LegacyGlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.locationField.LocationField;
import edu.bu.signstream.grepresentation.fields.locationField.LocationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.movementField.MovementField;
import edu.bu.signstream.grepresentation.fields.movementField.MovementFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.fields.orientationField.OrientationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.partOfSpeechField.PartOfSpeechField;
import edu.bu.signstream.grepresentation.fields.partOfSpeechField.PartOfSpeechFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.rightLeftField.RightLeftHandFieldWrapper;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeField;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;

/**
 * Stateless, so one instance can serve any number of tracks and panels, and calls need no
 * particular order.
 */
public class FieldsFactory
{
    /**
     * Returns null when the resolved type code matches none of the branches, so callers must
     * handle a missing wrapper. For example, a field whose type resolves to "nhsl" matches the
     * NHSL branch, gets a location wrapper that starts hidden, and then has "nhsl" stored as its
     * type in that same lowercase form.
     */
    public FieldWrapper createFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                            PresentationField parentField)
    {
        // The coding scheme is fetched again on every call rather than cached, so a change of
        // default scheme affects the next wrapper built.
        SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection ().
                getDefaultCodingScheme ();

        String id = track.getId ();
        // The track id must name a field in the default scheme, because the result is dereferenced
        // below without a null check.
        SS3Field field = cs.getField (id);
        SS3FieldType ft = cs.getFieldType (field.getType ());
        // A field type registered in the scheme supplies the code; when there is none, the field's
        // raw type string is used directly as the code.
        String type = ft != null ? ft.getType () : field.getType ();
        // Stays null unless one of the branches below matches.
        FieldWrapper wrapper = null;

        // The branches are tested in order and the first match wins, so each code should appear in
        // only one list.
        if (type.equalsIgnoreCase ("GPH"))
            wrapper = createGraphWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase ("NMN"))
            wrapper = createNonManualFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase ("NMNFRT"))
            wrapper = createNonManualFreeTextFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase ("GLS") || type.equalsIgnoreCase ("DGLS") ||
                 type.equalsIgnoreCase ("NGLS"))
        {
            wrapper = createGlossFieldWrapper (track, segmentPanel, parentField);
            // Only NGLS gloss fields get the colour step; GLS and DGLS wrappers come back without
            // it.
            if (type.equalsIgnoreCase ("NGLS"))
            {
                // copy stored entity colors onto the gloss events
                ArrayList entities = wrapper.getField ().getEntities ();
                // Every entity in the gloss field's list is assumed to be a ChainedEventsEntity
                // with a matching SS3Entity on the track, since both the cast and the lookup
                // result are used unchecked.
                for (Object obj : entities)
                {
                    ChainedEventsEntity entity = (ChainedEventsEntity) obj;
                    ChainedEvent event = entity.getTextValue ();
                    SS3Entity ent = track.getSS3Entity (entity.getID ());
                    // A null stored colour leaves the event's existing colour untouched rather
                    // than clearing it.
                    if (ent.getColor () != null)
                        event.setColor (ent.getColor ());
                }
            }
        }

        else if (type.equalsIgnoreCase ("LGGLS"))
            wrapper = createLegacyGlossFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase ("FRT"))
            wrapper = createFreeTextFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DHSH") || type.equalsIgnoreCase("NHSH"))
            wrapper = createHandShapeFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DPOS") || type.equalsIgnoreCase("NPOS"))
            wrapper = createPartOfSpeechFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DTXT") || type.equalsIgnoreCase("NTXT"))
            wrapper = createLiteralTranslationFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DHSL") || type.equalsIgnoreCase("NHSL"))
            wrapper = createHandShapeLocationFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DHSO") || type.equalsIgnoreCase("NHSO"))
            wrapper = createHandShapeOrientationFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DHSM") || type.equalsIgnoreCase("NHSM"))
            wrapper = createHandShapeMovementFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DHND") || type.equalsIgnoreCase("NHND"))
            wrapper = createRightLeftFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DHSSF") || type.equalsIgnoreCase("DHSNF") ||
                type.equalsIgnoreCase("NHSSF") || type.equalsIgnoreCase("NHSNF") ||
                type.equalsIgnoreCase("DHSBJ") || type.equalsIgnoreCase("NHSBJ") ||
                type.equalsIgnoreCase("DHSNJ") || type.equalsIgnoreCase("NHSNJ") ||
                type.equalsIgnoreCase("DHSSP") || type.equalsIgnoreCase("DHSTC") ||
                type.equalsIgnoreCase("NHSSP") || type.equalsIgnoreCase("NHSTC"))
            wrapper = createJointsFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DLOC") || type.equalsIgnoreCase("NLOC"))
            wrapper = createLocationFieldWrapper (track, segmentPanel, parentField);

        else if (type.equalsIgnoreCase("DSGN") || type.equalsIgnoreCase("NSGN"))
            wrapper = createSignTypeFieldWrapper (track, segmentPanel, parentField);

        // The resolved code is stored as it was found, in its original case, and it replaces any
        // type a builder set earlier, such as the "GPH" written in createGraphWrapper.
        if (wrapper != null)
            wrapper.setType (type);
        return (wrapper);
    }

    /**
     * The only public builder, so callers can create a graph wrapper without going through a
     * coding-scheme lookup. It presets the type to "GPH"; when called from createFieldWrapper,
     * that value is then overwritten with the resolved code.
     */
    public FieldWrapper createGraphWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                            PresentationField parentField)
    {
        GraphField field = new GraphField (track, segmentPanel, parentField);
        GraphFieldWrapper wrapper = new GraphFieldWrapper (field, segmentPanel);
        if (wrapper != null)
            wrapper.setType ("GPH");
        // Graph wrappers are made visible at once, while most other builders here hide their
        // wrapper explicitly.
        wrapper.setVisible (true);
        return wrapper;
    }

    /**
     * A dozen joint-related codes in both D and N forms all land here. The wrapper starts hidden.
     */
    private FieldWrapper createJointsFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                 PresentationField parentField)
    {
        JointsField field = new JointsField (track, segmentPanel, parentField);
        JointsFieldWrapper wrapper = new JointsFieldWrapper (field, segmentPanel);
        wrapper.setVisible (false);
        return wrapper;
    }


    /**
     * The wrapper's visibility is left at whatever the wrapper sets for itself, since this builder
     * does not call setVisible.
     */
    private FieldWrapper createNonManualFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                      PresentationField parentField)
    {
        NonManualFieldWrapper wrapper = new NonManualFieldWrapper (

                new NonManualField (track, segmentPanel, parentField), segmentPanel);
        return wrapper;
    }

    /**
     * Reuses NonManualField as the model and differs from the non-manual builder only in the
     * wrapper class placed around it.
     */
    private FieldWrapper createNonManualFreeTextFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                              PresentationField parentField)
    {
        NonManualFreeTextFieldWrapper wrapper = new NonManualFreeTextFieldWrapper (

                new NonManualField (track, segmentPanel, parentField), segmentPanel);
        return wrapper;
    }

    /**
     * Returns the concrete GlossFieldWrapper type. It is built for GLS, DGLS and NGLS alike, and
     * the NGLS colour pass in createFieldWrapper runs after this returns.
     */
    private GlossFieldWrapper createGlossFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                       PresentationField parentField)
    {
        GlossFieldWrapper wrapper = new GlossFieldWrapper (
                new GlossField (track, segmentPanel, parentField), segmentPanel);
        return wrapper;
    }

    private FieldWrapper createLegacyGlossFieldWrapper (Track track, SignStreamSegmentPanel segmentPanel,
                                                        PresentationField parentField)
    {
        LegacyGlossFieldWrapper wrapper = new LegacyGlossFieldWrapper (
                new GlossField (track, segmentPanel, parentField), segmentPanel);
        return wrapper;
    }

    /**
     * Picked for LGGLS because createFieldWrapper passes an SS3Track. It uses the same GlossField
     * model as ordinary glosses, wrapped in the legacy wrapper class.
     */
    private FieldWrapper createLegacyGlossFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                        PresentationField parentField)
    {
        LegacyGlossFieldWrapper wrapper = new LegacyGlossFieldWrapper (
                new GlossField (track, segmentPanel, parentField), segmentPanel);
        return wrapper;
    }

    private FieldWrapper createGlossFieldWrapper (Track track, SignStreamSegmentPanel segmentPanel,
                                                  PresentationField parentField)
    {
        GlossFieldWrapper wrapper = new GlossFieldWrapper (
                new GlossField (track, segmentPanel, parentField), segmentPanel);
        return wrapper;
    }

    /**
     * This SS3Track overload is the one createFieldWrapper reaches. It wraps a NonManualField,
     * whereas the Track overload below wraps a GlossField.
     */
    private FieldWrapper createRightLeftFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField)
    {
        RightLeftHandFieldWrapper wrapper = new RightLeftHandFieldWrapper(
                new NonManualField (track, segmentPanel, parentField), segmentPanel);
        return wrapper;
    }

    private FieldWrapper createRightLeftFieldWrapper (Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField)
    {
        RightLeftHandFieldWrapper wrapper = new RightLeftHandFieldWrapper(
                new GlossField (track, segmentPanel, parentField), segmentPanel);
        return wrapper;
    }

    /**
     * Visibility is left to the wrapper itself, as with the gloss and non-manual builders.
     */
    private FieldWrapper createFreeTextFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                     PresentationField parentField)
    {
        FreeTextFieldWrapper wrapper = new FreeTextFieldWrapper (

                new FreeTextField (track, segmentPanel, parentField), segmentPanel);
        return wrapper;
    }

    /**
     * Serves the DHSH and NHSH codes and returns the wrapper hidden.
     */
    private FieldWrapper createHandShapeFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                      PresentationField parentField)
    {
        HandShapeField field = new HandShapeField(track, segmentPanel, parentField);
        HandShapeFieldWrapper wrapper = new HandShapeFieldWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

    private FieldWrapper createHandShapeFieldWrapper (Track track, SignStreamSegmentPanel segmentPanel,
                                                      PresentationField parentField)
    {
        HandShapeField field = new HandShapeField(track, segmentPanel, parentField);
        HandShapeFieldWrapper wrapper = new HandShapeFieldWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

    private FieldWrapper createHandShapeLocationFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                              PresentationField parentField)
    {
        // Builds the same LocationField and LocationFieldWrapper pair as
        // createLocationFieldWrapper, so DHSL/NHSL and DLOC/NLOC tracks end up as identical
        // component types.
        LocationField field = new LocationField(track, segmentPanel, parentField);
        LocationFieldWrapper wrapper = new LocationFieldWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

    private FieldWrapper createHandShapeOrientationFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                                 PresentationField parentField)
    {
        // The model is a HandShapeField, the same class the hand-shape builder uses, but it is
        // shown through an OrientationFieldWrapper.
        HandShapeField field = new HandShapeField(track, segmentPanel, parentField);
        OrientationFieldWrapper wrapper = new OrientationFieldWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

    private FieldWrapper createHandShapeMovementFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                              PresentationField parentField)
    {
        // Serves the DHSM and NHSM codes. Like the other hand-shape sub-fields, the wrapper is
        // hidden until something else shows it.
        MovementField field = new MovementField(track, segmentPanel, parentField);
        MovementFieldWrapper wrapper = new MovementFieldWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

    private FieldWrapper createPartOfSpeechFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField)
    {
        // Serves the DPOS and NPOS codes and returns the wrapper hidden.
        PartOfSpeechField field = new PartOfSpeechField(track, segmentPanel, parentField);
        PartOfSpeechFieldWrapper wrapper = new PartOfSpeechFieldWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

    private FieldWrapper createPartOfSpeechFieldWrapper (Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField)
    {
        PartOfSpeechField field = new PartOfSpeechField(track, segmentPanel, parentField);
        PartOfSpeechFieldWrapper wrapper = new PartOfSpeechFieldWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

    private FieldWrapper createLiteralTranslationFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField)
    {
        // Serves the DTXT and NTXT codes and returns the wrapper hidden.
        LiteraltranslationField field = new LiteraltranslationField (track, segmentPanel, parentField);
        LiteralTranslationWrapper wrapper = new LiteralTranslationWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

    private FieldWrapper createLocationFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                     PresentationField parentField)
    {
        // Reached for the DLOC and NLOC codes.
        LocationField field = new LocationField (track, segmentPanel, parentField);
        LocationFieldWrapper wrapper = new LocationFieldWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

    private FieldWrapper createSignTypeFieldWrapper (SS3Track track, SignStreamSegmentPanel segmentPanel,
                                                     PresentationField parentField)
    {
        // Serves the DSGN and NSGN codes, the last branch tested, and returns the wrapper hidden.
        SignTypeField field = new SignTypeField (track, segmentPanel, parentField);
        SignTypeFieldWrapper wrapper = new SignTypeFieldWrapper (field, segmentPanel);

        wrapper.setVisible (false);

        return wrapper;
    }

}
