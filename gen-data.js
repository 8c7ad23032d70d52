// Writes the surah resources that the code looks up by name (dsNNN*, isNNNaNNN, tsNNNaNNN,
// sNNNaNNN, sndNNNaNNN) under target/generated-res, from quran-json's Indonesian chapters.
// Every ayat's image and sound are copies of the placeholders in src/main/placeholder.
const fs = require('fs');
const path = require('path');

const out = path.join('target', 'generated-res');
const pad = (n) => String(n).padStart(3, '0');
const esc = (s) => s.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
  .replace(/[\\'"]/g, '\\$&').replace(/^[@?]/, '\\$&');

for (const dir of ['values', 'drawable', 'raw']) fs.mkdirSync(path.join(out, dir), { recursive: true });
const strings = [];
for (const no of [1, ...Array.from({ length: 37 }, (_, i) => i + 78)]) {
  const surah = JSON.parse(fs.readFileSync(require.resolve(`quran-json/dist/chapters/id/${no}.json`), 'utf8'));
  const ds = `ds${pad(no)}`;
  strings.push(`<string name="${ds}title">${esc(surah.transliteration)}</string>`,
    `<string name="${ds}jumlah">${surah.total_verses}</string>`,
    `<string name="${ds}tempat">${surah.type === 'meccan' ? 'Makkiyah' : 'Madaniyah'}</string>`);
  for (const verse of surah.verses) {
    const name = `${pad(no)}a${pad(verse.id)}`;
    strings.push(`<string name="is${name}">${esc(verse.translation)}</string>`,
      `<string name="ts${name}">${esc(verse.transliteration)}</string>`);
    fs.copyFileSync(path.join('src', 'main', 'placeholder', 'ayat.png'), path.join(out, 'drawable', `s${name}.png`));
    fs.copyFileSync(path.join('src', 'main', 'placeholder', 'ayat.wav'), path.join(out, 'raw', `snd${name}.wav`));
  }
}
fs.writeFileSync(path.join(out, 'values', 'surah.xml'),
  `<?xml version="1.0" encoding="utf-8"?>\n<resources>\n${strings.join('\n')}\n</resources>\n`);
