package com.midadex.ommoran_extraction.client.screen;

import com.midadex.ommoran_extraction.block.entity.NetworkMonitorBlockEntity;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client Screen for the Network Monitor block.
 *
 * Every pixel is hand-painted with GuiGraphics primitives only.
 * No textures are used anywhere in this screen.
 *
 * Layout — all sections inside a centred 210 × 236 px dark panel:
 *
 * ┌──────────────────────────────────┐
 * │ NETWORK MONITOR [title] │
 * ├──────────────────────────────────┤
 * │ POWER current/max [bar] │ ← section 1
 * │ In: +N/t Out: −N/t │
 * ├──────────────────────────────────┤
 * │ GENERATORS (N × count by type) │ ← section 2
 * ├──────────────────────────────────┤
 * │ STORAGE used/total [bar] │ ← section 3
 * ├──────────────────────────────────┤
 * │ NETWORK Overclockers: N │ ← section 4
 * │ Hazmat: N handlers │
 * ├──────────────────────────────────┤
 * │ EXTRACTION Phase + progress bar │ ← section 5
 * └──────────────────────────────────┘
 */
@OnlyIn(Dist.CLIENT)
public class NetworkMonitorScreen extends Screen {

    // ── Panel layout ──────────────────────────────────────────────────────────

    private static final int GUI_W = 210;
    private static final int GUI_H = 236;
    /**
     * Every section indents text and bars by this much, so bars are GUI_W - 2*PAD = 190 px wide.
     */
    private static final int PAD   = 10;  // internal padding from panel edge

    // Progress bar pixel height
    private static final int BAR_H = 9;

    // ── Colour palette ────────────────────────────────────────────────────────

    // Panel chrome
    private static final int C_BG      = 0xFF0D0D1A; // deep dark background
    private static final int C_PANEL   = 0xFF131326; // panel fill (dark navy)
    private static final int C_BORDER  = 0xFF3D3D6B; // slate-blue border
    private static final int C_DIVIDER = 0xFF2A2A4A; // section divider

    // Text
    private static final int C_TITLE   = 0xFFE8E8FF; // near-white title
    private static final int C_HEADER  = 0xFFAAAACC; // section header label
    private static final int C_WHITE   = 0xFFFFFFFF;
    private static final int C_GRAY    = 0xFF888899;

    // Section header accent colours
    private static final int C_POWER   = 0xFFFFD700; // gold
    private static final int C_GEN     = 0xFF7CFC00; // green
    private static final int C_STORAGE = 0xFF00BFFF; // sky blue
    private static final int C_NETWORK = 0xFFDA70D6; // orchid
    private static final int C_EXTRACT = 0xFFFF8C00; // orange

    // Generator type dots
    private static final int C_GEN_BASIC  = 0xFFCCCCCC; // Hand Crank — light grey
    private static final int C_GEN_INF    = 0xFFFFD700; // Infinite — gold
    private static final int C_GEN_COMB   = 0xFFFF6600; // Combustion — orange
    private static final int C_GEN_MAGMA  = 0xFFFF3300; // Magma — red-orange
    private static final int C_GEN_KILL   = 0xFFAA00FF; // Kill — purple

    // Progress bar fill colours
    private static final int C_BAR_BG     = 0xFF1A1A30;
    private static final int C_BAR_FULL   = 0xFF00CC44; // high energy
    private static final int C_BAR_MED    = 0xFFFFAA00; // mid energy
    private static final int C_BAR_LOW    = 0xFFCC2200; // low energy
    private static final int C_BAR_BLUE   = 0xFF2255DD; // storage fill
    private static final int C_BAR_BLUE2  = 0xFF5599FF; // storage top stripe
    private static final int C_BAR_ORG    = 0xFFDD6600; // extraction depth
    private static final int C_BAR_ORG2   = 0xFFFFAA33; // extraction top stripe

    // Special
    private static final int C_INFINITE   = 0xFFFFD700; // gold for ∞

    // ── State ─────────────────────────────────────────────────────────────────

    private final BlockPos monitorPos;
    /**
     * Set in init(), which runs again on resize, so the panel stays centred.
     */
    private int guiLeft;
    private int guiTop;

    // ─────────────────────────────────────────────────────────────────────────

    public NetworkMonitorScreen(BlockPos pos) {
        super(Component.translatable("screen.ommoran_extraction.network_monitor"));
        this.monitorPos = pos;
    }

    @Override
    protected void init() {
        // Integer halving centres the panel; on a window smaller than the panel these go negative
        // and the panel is clipped.
        guiLeft = (this.width  - GUI_W) / 2;
        guiTop  = (this.height - GUI_H) / 2;
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    protected void renderBlurredBackground(float partialTick) { /* no blur */ }

    /** render dims the world itself, so the base menu background would only cover the panel. */
    @Override
    public void renderBackground(GuiGraphics ctx, int mouseX, int mouseY, float partialTick) { }

    // ── Main render ───────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float partialTick) {
        // Dim everything behind
        ctx.fill(0, 0, this.width, this.height, 0xC0101010);

        // Fetched again every frame, so the panel always shows the block entity's current
        // client-side fields.
        NetworkMonitorBlockEntity be = getBE();
        // Closes the screen if the level is gone or the block at monitorPos is no longer a
        // monitor; the return stops drawing with a null entity.
        if (be == null) { onClose(); return; }

        int x = guiLeft;
        int y = guiTop;

        // ── Panel background ──────────────────────────────────────────────────
        ctx.fill(x,                 y,                 x + GUI_W,   y + GUI_H,   C_BG);
        ctx.fill(x + 1,             y + 1,             x + GUI_W-1, y + GUI_H-1, C_PANEL);
        drawBorder(ctx, x, y, GUI_W, GUI_H, C_BORDER);

        // ── Title bar ─────────────────────────────────────────────────────────
        ctx.fill(x + 1, y + 1, x + GUI_W - 1, y + 14, 0xFF1A1A40);
        drawCentred(ctx, "NETWORK MONITOR", x, y + 4, GUI_W, C_TITLE);
        hLine(ctx, x + 1, y + 14, GUI_W - 2, C_BORDER);

        // ── Sections ──────────────────────────────────────────────────────────
        int cy = y + 18;

        // Each section takes the top y and returns the y just below its own 2 px gap. A divider
        // goes there, then 4 px of space before the next section.
        cy = drawPowerSection(ctx, be, x, cy);
        hLine(ctx, x + 1, cy, GUI_W - 2, C_DIVIDER);
        cy += 4;

        cy = drawGeneratorsSection(ctx, be, x, cy);
        hLine(ctx, x + 1, cy, GUI_W - 2, C_DIVIDER);
        cy += 4;

        cy = drawStorageSection(ctx, be, x, cy);
        hLine(ctx, x + 1, cy, GUI_W - 2, C_DIVIDER);
        cy += 4;

        cy = drawNetworkSection(ctx, be, x, cy);
        hLine(ctx, x + 1, cy, GUI_W - 2, C_DIVIDER);
        cy += 4;

        drawExtractionSection(ctx, be, x, cy);

        super.render(ctx, mouseX, mouseY, partialTick);
    }

    // ── Section renderers ─────────────────────────────────────────────────────

    /** Section 1 — POWER: progress bar + In/Out rates. Returns next y. */
    private int drawPowerSection(GuiGraphics ctx, NetworkMonitorBlockEntity be, int x, int y) {
        int lx = x + PAD;
        int rx = x + GUI_W - PAD;
        // 210 - 2*10 = 190 px, the same width used by every bar.
        int barW = GUI_W - PAD * 2;

        // Section header
        drawLeft(ctx, "⚡ POWER", lx, y, C_POWER);
        y += 11;

        // Progress bar with current / max values
        if (be.hasInfiniteGen) {
            // Infinite generator — show full gold bar
            ctx.fill(lx,         y, lx + barW,     y + BAR_H, C_INFINITE);
            // Drawn in the background colour so the label reads as dark text on the gold bar.
            drawCentred(ctx, "∞  INFINITE SOURCE", x, y + 1, GUI_W, C_BG);
        } else {
            // A zero max would divide by zero, so the ratio becomes 0. Example: 750 / 1000 gives
            // 0.75, a green bar (int)(190 * 0.75) = 142 px wide.
            float ratio  = be.totalMaxEnergy > 0 ? (float) be.totalCurrentEnergy / be.totalMaxEnergy : 0f;
            // The min caps fill at the bar width when current exceeds max. A non-positive width
            // draws no fill because of the fillW > 0 check.
            int   fillW  = (int)(barW * Math.min(ratio, 1f));
            // Below 25% is red, below 60% amber, otherwise green.
            int   barCol = ratio < 0.25f ? C_BAR_LOW : ratio < 0.60f ? C_BAR_MED : C_BAR_FULL;

            ctx.fill(lx,         y, lx + barW,      y + BAR_H, C_BAR_BG);
            if (fillW > 0) ctx.fill(lx, y, lx + fillW, y + BAR_H, barCol);
            drawBorder(ctx, lx, y, barW, BAR_H, C_DIVIDER);

            // "current / max" text drawn over the bar, right-aligned
            String val = fmtInt(be.totalCurrentEnergy) + " / " + fmtInt(be.totalMaxEnergy);
            // Right-aligned at rx, so the value text overlaps the right end of the bar.
            drawRight(ctx, val, rx, y + 1, C_WHITE);
        }
        y += 11;

        // In / Out rates
        if (be.hasInfiniteGen) {
            drawLeft(ctx, "In: ∞/tick", lx, y, C_GEN);
        } else {
            drawLeft(ctx, "In: " + be.energyInputPerTick + "/tick", lx, y, C_GEN);
        }
        if (be.energyDrainPerTick > 0) {
            drawRight(ctx, "Out: " + be.energyDrainPerTick + "/tick", rx, y, C_BAR_LOW);
        } else {
            drawRight(ctx, "Out: 0/tick", rx, y, C_GRAY);
        }
        y += 11;

        return y + 2;
    }

    /** Section 2 — GENERATORS: total count + breakdown by type. Returns next y. */
    private int drawGeneratorsSection(GuiGraphics ctx, NetworkMonitorBlockEntity be, int x, int y) {
        int lx = x + PAD;

        // Section header
        drawLeft(ctx, "⚙ GENERATORS  (" + be.genTotal + ")", lx, y, C_GEN);
        y += 11;

        if (be.genTotal == 0) {
            drawLeft(ctx, "No generators found", lx, y, C_GRAY);
            y += 11;
        } else {
            // Two columns of generator types
            int colX   = lx;
            int rowY   = y;
            int col    = 0;

            col = drawGenType(ctx, "Hand Crank", be.genBasic,        C_GEN_BASIC, colX, rowY, col, x);
            col = drawGenType(ctx, "Infinite",   be.genInfinite,     C_GEN_INF,   colX, rowY, col, x);
            // Each pair of types gets its own row. The row advances, and the column resets to 0,
            // only when either type of the pair was drawn.
            if (be.genBasic + be.genInfinite > 0) { rowY += 11; col = 0; }

            col = drawGenType(ctx, "Combustion", be.genCombustion,   C_GEN_COMB,  colX, rowY, col, x);
            col = drawGenType(ctx, "Magma",      be.genMagma,        C_GEN_MAGMA, colX, rowY, col, x);
            if (be.genCombustion + be.genMagma > 0) { rowY += 11; col = 0; }

            drawGenType(ctx, "Kill Harvest", be.genKillHarvest, C_GEN_KILL, colX, rowY, col, x);
            // One row below the last row used, whether or not Kill Harvest was drawn.
            y = rowY + 11;
        }

        return y + 2;
    }

    /** Draw one generator type at column col (0 or 1). Returns next column index. */
    private int drawGenType(GuiGraphics ctx, String name, int count, int dotColor,
                            int baseX, int baseY, int col, int panelX) {
        // Types with a zero count are skipped and the column stays the same, so no empty slot is
        // left.
        if (count == 0) return col;
        // Column 1 starts 95 px to the right of column 0.
        int cx = baseX + col * 95;
        ctx.fill(cx,     baseY + 2, cx + 5, baseY + 7, dotColor);
        drawLeft(ctx, " " + name + " ×" + count, cx + 4, baseY, C_GRAY);
        // Alternates 0, 1, 0, … for the next type that is drawn.
        return (col + 1) % 2;
    }

    /** Section 3 — STORAGE: ResourceLocker slot fill bar. Returns next y. */
    private int drawStorageSection(GuiGraphics ctx, NetworkMonitorBlockEntity be, int x, int y) {
        int lx    = x + PAD;
        int rx    = x + GUI_W - PAD;
        int barW  = GUI_W - PAD * 2;

        // Section header + slot count
        drawLeft(ctx, "📦 STORAGE", lx, y, C_STORAGE);
        String slotLabel = be.lockerUsedSlots + " / " + be.lockerTotalSlots + " slots";
        drawRight(ctx, slotLabel, rx, y, C_WHITE);
        y += 11;

        // Fill bar
        float ratio = be.lockerTotalSlots > 0
                ? (float) be.lockerUsedSlots / be.lockerTotalSlots : 0f;
        int   fillW = (int)(barW * Math.min(ratio, 1f));
        ctx.fill(lx,        y, lx + barW,    y + BAR_H, C_BAR_BG);
        if (fillW > 0) {
            ctx.fill(lx, y,          lx + fillW, y + BAR_H,     C_BAR_BLUE);
            ctx.fill(lx, y,          lx + fillW, y + 2,         C_BAR_BLUE2);
        }
        // Drawn in the bar background colour, so it trims 1 px off each edge of the fill.
        drawBorder(ctx, lx, y, barW, BAR_H, C_BAR_BG);
        y += 11;

        // Locker count
        String lockerInfo = be.lockerCount == 0
                ? "No Resource Lockers connected"
                : be.lockerCount + " Resource Locker" + (be.lockerCount > 1 ? "s" : "");
        drawRight(ctx, lockerInfo, rx, y, C_GRAY);
        y += 11;

        return y + 2;
    }

    /** Section 4 — NETWORK: Overclocker + Hazmat status. Returns next y. */
    private int drawNetworkSection(GuiGraphics ctx, NetworkMonitorBlockEntity be, int x, int y) {
        int lx = x + PAD;

        drawLeft(ctx, "🔗 NETWORK", lx, y, C_NETWORK);
        y += 11;

        // Overclockers
        String oStr = be.overclockerTotal == 0
                ? "No Overclockers"
                : be.overclockerTotal + " Overclocker" + (be.overclockerTotal > 1 ? "s" : "")
                + "  (" + be.overclockerActive + " active)";
        drawLeft(ctx, oStr, lx, y,
                be.overclockerActive > 0 ? 0xFFAAFF44 : C_GRAY);
        y += 11;

        // Hazmat
        String hStr = be.hazmatTotal == 0
                ? "No Hazmat Handlers"
                : be.hazmatTotal + " Hazmat Handler" + (be.hazmatTotal > 1 ? "s" : "")
                + "  (" + be.hazmatHolding + " holding)";
        drawLeft(ctx, hStr, lx, y,
                be.hazmatHolding > 0 ? 0xFFFFCC44 : C_GRAY);
        y += 11;

        return y + 2;
    }

    /** Section 5 — EXTRACTION: phase status + depth bar. */
    private void drawExtractionSection(GuiGraphics ctx, NetworkMonitorBlockEntity be, int x, int y) {
        int lx   = x + PAD;
        int rx   = x + GUI_W - PAD;
        int barW = GUI_W - PAD * 2;

        // Section header
        drawLeft(ctx, "⛏ EXTRACTION", lx, y, C_EXTRACT);
        y += 11;

        if (be.extractorCount == 0) {
            drawLeft(ctx, "No extractor on network", lx, y, C_GRAY);
            // With no extractor, only this line is drawn; the status and depth rows are skipped.
            return;
        }

        // Phase label with colour coding
        ExtractionPhase[] phases = ExtractionPhase.values();
        // An ordinal outside the enum's range falls back to INACTIVE instead of throwing an index
        // error.
        ExtractionPhase phase = be.extractionPhase >= 0 && be.extractionPhase < phases.length
                ? phases[be.extractionPhase] : ExtractionPhase.INACTIVE;

        // A switch expression over an enum with no default must list every constant, so adding a
        // phase fails to compile until it gets a colour here.
        int phaseColor = switch (phase) {
            case INACTIVE      -> 0xFF888888;
            case DEPLOYING     -> 0xFFFFDD00;
            case EXTRACTING    -> 0xFF44FF44;
            case EXFILTRATING  -> 0xFFFF8800;
            case COMPLETE      -> 0xFF44DDFF;
        };
        drawLeft(ctx, "Status:",      lx,      y, C_GRAY);
        // Offset by 44 px to clear the "Status:" label.
        drawLeft(ctx, phase.name(),   lx + 44, y, phaseColor);
        y += 11;

        // Depth progress bar (0–100%)
        int   depthFill = (int)(barW * (be.extractionDepth / 100f));
        ctx.fill(lx,         y, lx + barW,          y + BAR_H, C_BAR_BG);
        if (depthFill > 0) {
            ctx.fill(lx, y,             lx + depthFill, y + BAR_H,     C_BAR_ORG);
            ctx.fill(lx, y,             lx + depthFill, y + 2,         C_BAR_ORG2);
        }
        drawBorder(ctx, lx, y, barW, BAR_H, C_BAR_BG);
        y += 11;

        drawLeft(ctx, "Depth: " + be.extractionDepth + "%", lx, y, C_GRAY);

        // Progress within current EXTRACTING session (shown only while extracting)
        if (phase == ExtractionPhase.EXTRACTING) {
            drawRight(ctx, "Session: " + be.extractionProgress + "%", rx, y, C_GRAY);
        }
    }

    // ── Draw helpers ──────────────────────────────────────────────────────────

    /** Draw text centred across the panel width at the given y. */
    private void drawCentred(GuiGraphics ctx, String text, int panelX, int y,
                              int panelW, int color) {
        int tw = font.width(text);
        // Integer division rounds an odd leftover width down, shifting the text half a pixel left.
        ctx.drawString(font, text, panelX + (panelW - tw) / 2, y, color, false);
    }

    /** Draw text left-aligned at (x, y). */
    private void drawLeft(GuiGraphics ctx, String text, int x, int y, int color) {
        // The final false turns off the text shadow, here and in the other text helpers.
        ctx.drawString(font, text, x, y, color, false);
    }

    /** Draw text right-aligned so its right edge is at rightX. */
    private void drawRight(GuiGraphics ctx, String text, int rightX, int y, int color) {
        int tw = font.width(text);
        ctx.drawString(font, text, rightX - tw, y, color, false);
    }

    private void hLine(GuiGraphics ctx, int x, int y, int w, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
    }

    /**
     * Draws four 1 px edges just inside the w × h rectangle, leaving the interior untouched.
     */
    private void drawBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x,         y,         x + w,     y + 1,     color);
        ctx.fill(x,         y + h - 1, x + w,     y + h,     color);
        ctx.fill(x,         y,         x + 1,     y + h,     color);
        ctx.fill(x + w - 1, y,         x + w,     y + h,     color);
    }

    /** Compact number: shows "1.2k", "3.4M" etc. for energy values. */
    private static String fmtInt(int v) {
        // Example: 1_234_567 gives "1.2M" and 999_999 gives "1000.0k". Negative values print
        // unchanged. String.format uses the default locale, so the decimal separator can be a
        // comma.
        if (v >= 1_000_000) return String.format("%.1fM", v / 1_000_000f);
        if (v >= 1_000)     return String.format("%.1fk", v / 1_000f);
        return Integer.toString(v);
    }

    /**
     * Returns null when there is no client level or the block entity at monitorPos is not a
     * NetworkMonitorBlockEntity.
     */
    private NetworkMonitorBlockEntity getBE() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return null;
        return mc.level.getBlockEntity(monitorPos) instanceof NetworkMonitorBlockEntity n ? n : null;
    }
}
