// shared by the f10_*.html pages: display(json[, para]) renders the server's F10 data as a table;
// each page sets paraLabel, the words put before para
function esc(v){if(v===null||v===undefined)return '';return String(v).replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;');}
function parse(v){if(typeof v==='string'){try{return JSON.parse(v);}catch(e){return v;}}return v;}
function render(data){
  data=parse(data);
  if(data===null||data===undefined||data===''||(data.length===0)){return '<div class="empty">暂无数据</div>';}
  if(typeof data!=='object'){return '<div>'+esc(data)+'</div>';}
  if(Object.prototype.toString.call(data)==='[object Array]'){
    var keys=[],i,k,h='<table><tr>';
    for(i=0;i<data.length;i++){var r=parse(data[i]);if(r&&typeof r==='object'){for(k in r){if(keys.indexOf(k)<0)keys.push(k);}}}
    if(keys.length===0){h='<table>';for(i=0;i<data.length;i++)h+='<tr><td>'+esc(data[i])+'</td></tr>';return h+'</table>';}
    for(i=0;i<keys.length;i++)h+='<th>'+esc(keys[i])+'</th>';
    h+='</tr>';
    for(i=0;i<data.length;i++){var row=parse(data[i])||{};h+='<tr>';for(var j=0;j<keys.length;j++){var c=row[keys[j]];h+='<td>'+(c&&typeof c==='object'?render(c):esc(c))+'</td>';}h+='</tr>';}
    return h+'</table>';
  }
  var t='<table>';
  for(k in data){var v=parse(data[k]);t+='<tr><td class="k">'+esc(k)+'</td><td>'+(v&&typeof v==='object'?render(v):esc(v))+'</td></tr>';}
  return t+'</table>';
}
function display(json,para){
  document.getElementById('para').innerHTML=para?paraLabel+esc(para):'';
  var c=document.getElementById('content');c.className='';c.innerHTML=render(json);
}
